/*
 * Sends user-side requests: a cached user menu, a paged user feed, and a like action whose
 * endpoint and fields depend on the kind of item. Each call hands its result to a SimpleCallBack
 * and returns nothing.
 */
package com.umeng.pro

import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import java.util.LinkedHashMap
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.SignUtil

class UserModel : BaseModel() {
    fun loadUserMenu(simpleCallBack: SimpleCallBack<String>) {
        val path = "user/getUserMenu"
        // The cache key comes from the path alone, so one cached menu is shared by every user.
        EasyHttp.get(path)
                .cacheKey(SignUtil.encodeToMD5(path))
                .cacheMode(CacheMode.FIRSTREMOTE)
                .execute(simpleCallBack)
    }

    fun loadUserSquare(userId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        // pageNum is fixed at 10 items per page.
        EasyHttp.get("square/userSquare")
                .params("token", TokenManager.getInstance().token)
                .params("userid", userId)
                .params("page", "$page")
                .params("pageNum", "10")
                .execute(simpleCallBack)
    }

    fun likeDynamic(item: AllMyDynamicBeanWrapper, callBack: SimpleCallBack<String>) {
        val params = LinkedHashMap<String, String?>()
        params["token"] = TokenManager.getInstance().token
        // Only the "comment", "square" and "tubu_square" types send a request; "square" and
        // "tubu_square" send the same fields to different endpoints.
        val request = when (item.dynamicType) {
            "comment" -> {
                params["comment_id"] = item.commentId
                EasyHttp.post("TuBu/CircleCommentLike")
            }
            "square" -> {
                params["tid"] = item.tid
                params["type"] = "1"
                EasyHttp.post("square/likeSquareComment")
            }
            "tubu_square" -> {
                params["tid"] = item.tid
                params["type"] = "1"
                EasyHttp.post("TuBu/likeSquareComment")
            }
            else -> return
        }
        // The token was put into the map first, so it goes out with every branch's fields.
        request.params(EasyHttpUtils.getParamsFromMap(params)).execute(callBack)
    }

    override fun onDestroy() {}
}
