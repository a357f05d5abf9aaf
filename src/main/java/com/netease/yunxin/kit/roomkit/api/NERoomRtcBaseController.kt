package com.netease.yunxin.kit.roomkit.api

import android.opengl.EGLContext
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

/**
 * RTC 相关 Controller。
 *
 * @see NEBaseController
 */
interface NERoomRtcBaseController : NEBaseController {

    /**
     * 开启预览。
     *
     * @return 开启预览结果。
     */
    fun startPreview(): Int

    /**
     * 开启预览。
     *
     * @param view 需要绑定的预览视图 [NERoomVideoView]。
     *
     * @return 开启预览结果。
     */
    fun startPreview(view: NERoomVideoView): Int

    /**
     * 关闭预览。
     * @return 关闭预览结果。
     */
    fun stopPreview(): Int

    /**
     * 关闭预览。
     *
     * @param flag 是否移除本地音视频渲染画面。
     * @return 关闭预览结果。
     */
    fun stopPreview(flag: Boolean): Int

    /**
     * 设置本地视频渲染画布。
     *
     * @param view 本地视图 NERoomVideoView。
     * @return 处理结果。
     */
    fun setupLocalVideoCanvas(view: NERoomVideoView): Int

    /**
     * 设置本地视频数据回调。
     * @param enable 是否启用回调，true: 启用；false: 禁用。
     * @param callback 视频帧回调。
     *
     */
    fun setVideoFrameCallback(
        enable: Boolean = false,
        callback: (NERoomVideoFrame) -> NERoomVideoFrame
    )

    /**
     * 设置本地视频渲染器。
     *
     * @param render 视频渲染器。
     * @return 处理结果。
     */
    fun setupLocalVideoRender(render: IVideoRender?): Int

    /**
     * 切换摄像头
     *
     * @return 处理结果。
     */
    fun switchCamera(): Int
    
    /**
     * 开启美颜
     *
     * @return 处理结果。
     */
    fun startBeauty(): Int


    /**
     * 关闭美颜
     *
     * @return 处理结果。
     */
    fun stopBeauty(): Int

    /**
     * 添加指定路径的美颜特效
     * @param path 美颜特效路径
     * @return 处理结果。
     */
    fun addBeautyFilter(path: String): Int

    /**
     * 移除美颜特效
     *
     * @return 处理结果。
     */
    fun removeBeautyFilter(): Int

    /**
     * 设置美颜效果。
     *
     * @param type 美颜效果类型 [NERoomBeautyEffectType]
     * @param value 美颜效果强度
     * @return 处理结果。
     */
    fun setBeautyEffect(type: NERoomBeautyEffectType, value: Float): Int

    /**
     * 添加指定路径的贴纸
     * @param path 贴纸路径
     * @return 处理结果。
     */
    fun addBeautySticker(path: String): Int

    /**
     * 移除贴纸
     * @return 处理结果。
     */
    fun removeBeautySticker(): Int


    /**
     * 设置美颜特效程度
     * @param level 美颜特效强度
     * @return 处理结果。
     */
    fun setBeautyFilterLevel(level: Float): Int

    /**
     * 开启/关闭虚拟背景。
     *
     * @param enable   是否开启
     * @param virtualBackgroundSource 虚拟背景信息
     * @return 处理结果。
     */
    fun enableVirtualBackground(enable: Boolean, virtualBackgroundSource: NERoomVirtualBackgroundSource): Int

    /**
     * 获取EglContext。
     *
     * @return EglContext。
     */
    fun getEglContext(): EGLContext?
}
