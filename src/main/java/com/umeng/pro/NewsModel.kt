/*
 * Wraps the app's news endpoints as EasyHttp GET requests. Each one runs asynchronously and hands
 * its result to the caller's callback instead of returning a value. Requests that need identity
 * read the token from TokenManager, and where sent the uid from UserManager, at call time, so both
 * must be set before calling. Three list calls use network-first caching under a key built from
 * their arguments, so a failed request can fall back to the last stored response.
 */
package com.umeng.pro

import com.zhouyou.http.callback.SimpleCallBack

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class NewsModel: BaseModel() {


    fun getMenuList(cId:String,easyCallBack: EasyCallBack<String>){
        // The cache key has no slash before the id, so cId "7" is stored under
        // "menu/getMenuList/pid7".
        EasyHttp.get("menu/getMenuList/pid/${cId}")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("menu/getMenuList/pid$cId")
            .execute(easyCallBack)
    }

    /**
     * The page number is sent as text, and mid "5" with page 2 is cached as
     * "news/getList/mid/5/page/2", so each page is cached separately.
     */
    fun getNewsList(mid:String?, page:Int, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("news/getList")
            .params("mid",mid)
            .params("page",page.toString())
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("news/getList/mid/$mid/page/$page")
            .execute(easyCallBack)
    }

    /**
     * The cache key holds only the page number, for example "news/addCollection3" for page 3.
     */
    fun getCollectionList(page:Int,easyCallBack: EasyCallBack<String>){
        EasyHttp.get("news/getCollection")
            .params("page",page.toString())
            .params("uid",UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("news/addCollection$page")
            .execute(easyCallBack)
    }

    /**
     * This calls the same endpoint as getNewsList and adds type and city, but sets no cache mode
     * or key, so the library's defaults apply.
     */
    fun getCityNewsList(mid:String?,city: String?, page:Int, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("news/getList")
            .params("type","newsList")
            .params("mid",mid)
            .params("page",page.toString())
            .params("city",city)
            .execute(easyCallBack)
    }

    // type "1" likes the news item, "2" removes the like
    fun addLikeOrNot(news_id:String, isLike:Boolean,simpleCallBack: SimpleCallBack<String>){
        // The item id goes out with the current uid and token, and the reply is delivered to the
        // given SimpleCallBack.
        EasyHttp.get("news/addLikeOrNot")
            .params("nid",news_id)
            .params("uid", UserManager.getInstance().uid)
            .params("token", TokenManager.getInstance().token)
            .params("type",if (isLike) "1" else "2")
            .execute(simpleCallBack)
    }

}
