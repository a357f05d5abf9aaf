/*
 * Declares controls for whiteboard sharing in a room: starting or stopping your own share,
 * stopping a member's, and asking who is sharing. Share calls report through NECallback, while
 * canvas calls return an Int directly.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import org.json.JSONException

interface NERoomWhiteboardController : NEBaseController{
    /**
     * 启动白板共享
     */
    fun startWhiteboardShare(callback: NECallback<Unit>)

    /**
     * 停止白板共享
     */
    fun stopWhiteboardShare(callback: NECallback<Unit>)

    /**
     * 停止成员白板共享
     */
    fun stopMemberWhiteboardShare(userUuid: String, callback: NECallback<Unit>)

    /**
     * 获取白板共享用户id
     * @return 白板共享用户id
     */
    fun getWhiteboardSharingUserUuid(): String?

    /**
     * 锁定相机
     * @param x
     * @param y
     */
    @Throws(JSONException::class)
    fun lockCameraWithContent(x:Int,y:Int):Int

    @Throws(JSONException::class)
    fun setCanvasBackgroundColor(color:String):Int

    @Throws(JSONException::class)
    fun setEnableDraw(flag:Boolean):Int

    fun setupWhiteboardCanvas(view:NEWhiteboardView):Int

    fun resetWhiteboardCanvas(view: NEWhiteboardView?):Int


}
