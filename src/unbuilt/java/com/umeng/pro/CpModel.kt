package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import com.elsanex.toyo.common.UserManager

class CpModel : BaseModel() {
    /**
     * The token is read from TokenManager on every call, so requests use whichever token is
     * current.
     */
    fun getMeetUserInfo(uid: String?, simpleCallBack: RequestCallBack<String?>) {
        EasyHttp.get("cp/meetUserInfo")
                .params("uid", uid)
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    fun getMeetIndex(simpleCallBack: RequestCallBack<String?>) {
        EasyHttp.get("cp/meetIndex")
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    /**
     * Sends the signed-in user's uid from UserManager as well as the given tuid and type.
     */
    fun getMeetCp(tuid: String, type: String, simpleCallBack: RequestCallBack<String?>) {
        EasyHttp.get("cp/meetCp")
                .params("uid", UserManager.instance.uid)
                .params("tuid", tuid)
                .params("type", type)
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)

    }

    /**
     * Pages are fixed at 10 items and type "1"; page is sent as its decimal string, e.g. 2 becomes
     * "2".
     */
    fun getMeeters(page: Int, easyCallBack: RequestCallBack<String?>) {
        EasyHttp.get("cp/meeter")
                .params("page", page.toString())
                .params("pageNum", "10")
                .params("type", "1")
                .params("token", TokenManager.getInstance().token)
                .execute(easyCallBack)
    }

    fun checkUserInfo(simpleCallBack: RequestCallBack<String?>) {
        EasyHttp.get("user/checkUserInfo")
                .params("uid", UserManager.instance.uid)
                .execute(simpleCallBack)
    }

    /**
     * Same fixed page size and type as getMeeters; id is sent as tuid and the signed-in user as
     * uid.
     */
    fun getMeetRemarks(id: String, page: Int, simpleCallBack: RequestCallBack<String?>) {
        EasyHttp.get("cp/meetRemarkList")
                .params("page", page.toString())
                .params("pageNum", "10")
                .params("tuid", id)
                .params("uid", UserManager.instance.uid)
                .params("type", "1")
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    fun sendMeetMessage(id: String, content: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("cp/meetmsg?")
                .params("tuid", id)
                .params("uid", UserManager.instance.uid)
                .params("content", content)
                .execute(easyCallBack)
    }

    override fun onDestroy() {}
}
