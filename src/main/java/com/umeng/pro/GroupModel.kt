/*
 * Sends the group, news and course requests, each as an EasyHttp GET whose raw response string
 * goes to the caller's SimpleCallBack. No state is kept between calls: each request is built from
 * its arguments plus, for some, the TokenManager token or the UserManager uid and city. Most
 * requests use CacheMode.FIRSTREMOTE with a cache key built from the path and arguments, but
 * joinGroup and exitGroup set no cache.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.EmptyUtils
import com.zhouyou.http.callback.SimpleCallBack

class GroupModel : BaseModel() {

    /**
     * The page is sent as a string and appended after menuId in the cache key, e.g. menuId "3",
     * page 2 gives group/group_list32.
     */
    fun getGroupList(menuId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("group/group_list")
                .params("page", "$page")
                .params("tagid", menuId)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("group/group_list$menuId$page")
                .execute(simpleCallBack)
    }

    /**
     * An underscore separates gid and page in the key, e.g. gid "7", page 1 gives
     * group/group_member7_1.
     */
    fun getGroupMembers(gId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("group/group_member")
                .params("gid", gId)
                .params("page", "$page")
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("group/group_member${gId}_$page")
                .execute(simpleCallBack)
    }

    fun getNewsList(gId: String, page: Int, simpleCallBack: SimpleCallBack<String>) {
        // The ids go into the path, not query parameters, e.g. gId "5", page 2, uid "u1" gives
        // news/getList/mid/5/page/2/uid/u1, and that path is also the cache key.
        val url = "news/getList/mid/$gId/page/$page/uid/${UserManager.getInstance().getUid()}"
        EasyHttp.get(url)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey(url)
            .execute(simpleCallBack)

    }

    /***
     *
     * 课程列表
     */
    fun getCourseList(s: String?, page: Int, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("bailin/courseList?")
            .params("secid", s)
            .params("page", "$page")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("group/group_member$s$page")
            .execute(simpleCallBack)
    }


    /***
     * 这个接口已经不再使用
     */
    @Deprecated("已经不再使用")
    fun exitGroup(s: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("group/groupOut")
            .params("gid", s)
            .params("token", TokenManager.getInstance().token)
            .execute(simpleCallBack)

    }

    /***
     * 已经修改接口
     */
    @Deprecated("已经修改接口", ReplaceWith("[getGroup]"))
    fun getGroupInfo(s: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("group/group_info")
                .params("gid",s)
                .params("token", TokenManager.getInstance().token)
                .cacheMode(CacheMode.FIRSTREMOTE)
                .cacheKey("group/group_info$s")
                .execute(simpleCallBack)
    }

    /***
     * 加入小组
     */
    fun joinGroup(s: String?, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("group/join_group")
                .params("gid",s)
                .params("token", TokenManager.getInstance().token)
                .execute(simpleCallBack)
    }

    /***
     * 返回当地的小组
     */
    fun getGroupInfoByCity(simpleCallBack: SimpleCallBack<String>) {
        // The city is sent only when accountVerify passes and the stored user info has a non-empty
        // city; otherwise it is an empty string. The cache key uses the token rather than the
        // city.
        EasyHttp.get("group/group_info")
            .params("city", if (UserManager.getInstance().accountVerify(Utils.getApp()))
                if (EmptyUtils.isNotEmpty(UserManager.getInstance().getUserInfo()?.city)) UserManager.getInstance().getUserInfo()?.city else ""
            else "")
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("group/group_info${TokenManager.getInstance().token}")
            .execute(simpleCallBack)
    }

    /**
     * Nothing to release, since every request is handed straight to EasyHttp.
     */
    override fun onDestroy() {

    }

}
