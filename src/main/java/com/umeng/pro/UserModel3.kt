/*
 * Builds and sends user-related HTTP requests for profile details, photos, tags, follows, CP draw
 * actions and walk greetings, and hands each raw response to a caller-supplied callback. Every
 * request reads the token from TokenManager at the moment of the call. The class keeps no state
 * between calls, so requests can be made in any order.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import com.zhouyou.http.callback.SimpleCallBack

/**
 * 描述：用户数据请求类
 */
class UserModel3
    : BaseModel() {

    //~获取用户信息
    fun getUserDetails(isRealAvatar: Boolean = false, uid: String?, simpleCallBack: SimpleCallBack<String>) {
        // The cache key is built from the uid, so each uid gets its own cache entry: uid "42"
        // gives user/UserDetails42, and a null uid gives user/UserDetailsnull.
        EasyHttp
            .get("user/UserDetails")
            .params("uid", uid)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("user/UserDetails$uid")
            .apply {
                // isRealAvatar is sent only when true, as "1"; false leaves the parameter out
                // rather than sending "0".
                if (isRealAvatar) {
                    params("isRealAvatar", "1")
                }
            }.execute(simpleCallBack)
    }

    //~删除用户图片
    fun deleteUserImage(imgId: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp
            .post("user/delUserImage")
            .params("img_id", imgId)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }


    // The four CpDraw calls differ only in endpoint path; each sends the target as cp_uid with
    // type fixed at "1".
    fun requestCpDrawOptional(uid: String, callBack: EasyCallBack<String?>) {
        EasyHttp
            .post("CpDraw/Optional")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid", uid)
            .params("type", "1")
            .execute(callBack)
    }

    fun refuseCpDraw(uid: String, callBack: EasyCallBack<String?>) {
        EasyHttp
            .post("CpDraw/refuse")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid", uid)
            .params("type", "1")
            .execute(callBack)
    }


    fun greetCpDraw(uid: String, callBack: EasyCallBack<String?>) {
        EasyHttp
            .post("CpDraw/toGreet")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid", uid)
            .params("type", "1")
            .execute(callBack)
    }


    fun whisperCpDraw(uid: String, callBack: EasyCallBack<String?>) {
        EasyHttp
            .post("CpDraw/toWhisper")
            .params("token", TokenManager.getInstance().token)
            .params("cp_uid", uid)
            .params("type", "1")
            .execute(callBack)
    }

    // Unlike the CpDraw calls, the walk greeting sends the target as tuid and sends no type.
    fun greetWalker(opId: String, callBack: EasyCallBack<String?>) {
        EasyHttp
            .post("walk/toGreet")
            .params("token", TokenManager.getInstance().token)
            .params("tuid",  opId)
            .execute(callBack)
    }

    //~获取用户标签数组
    fun getUserTagArray(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp
            .post("user/userTagArray")
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    //~邀请关注
    fun inviteAttention(opId: String, easyCallBack: EasyCallBack<String?>) {
        EasyHttp.get("Attention/InviteAttention")
            .params("tuid", opId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    fun editUserDetails(uploadMap: HashMap<String, String>, simpleCallBack: SimpleCallBack<String>) {
        val token: String = TokenManager.getInstance().token
        // Writes the token into the caller's own map, so the passed HashMap is changed and keeps
        // the token afterwards; an existing token entry is overwritten.
        uploadMap["token"] = token
        EasyHttp
            .post("user/editUserDetails")
            .params(EasyHttpUtils.getParamsFromMap(uploadMap))
            .execute(simpleCallBack)
    }

    // Adding an image is sent as a GET with the img value as a parameter, while deleteUserImage
    // uses POST.
    fun addUserImage(img: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp
            .get("user/addUserImage")
            .params("img", img)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    fun getUserImages(simpleCallBack: SimpleCallBack<String>) {
        EasyHttp
            .post("user/userImages")
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)
    }

    //~个人关注
    fun attention(opId: String, easyCallBack: EasyCallBack<String?>) {
        // Follow sends its opId as tid, whereas inviteAttention sends its opId as tuid.
        EasyHttp.get("Attention/Attention")
            .params("tid", opId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
