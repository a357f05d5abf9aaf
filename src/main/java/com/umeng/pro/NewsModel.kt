package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.zhouyou.http.b
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class NewsModel: BaseModel() {


    /**
     * For cId "5" the two strings are "menu/getMenuList/pid/5" and "menu/getMenuList/pid5".
     */
    fun getMenuList(cId:String,easyCallBack: EasyCallBack<String>){
        b.e("menu/getMenuList/pid/${cId}")
            .a(CacheMode.FIRSTREMOTE)
            .b("menu/getMenuList/pid$cId")
            .a(easyCallBack)
    }

    fun getNewsList(mid:String?, page:Int, easyCallBack: EasyCallBack<String>){
        b.e("news/getList")
            .c("mid",mid)
            .c("page",page.toString())
            .c("token", TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("news/getList")
            .a(easyCallBack)
    }

    /**
     * The second string carries the page, so page 2 gives "news/addCollection2".
     */
    fun getCollectionList(page:Int,easyCallBack: EasyCallBack<String>){
        b.e("news/getCollection")
            .c("page",page.toString())
            .c("uid",UserManager.getInstance().uid)
            .c("token", TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("news/addCollection$page")
            .a(easyCallBack)
    }

    /**
     * Same path as getNewsList, but adds type "newsList" and city, sends no token and sets no
     * CacheMode; mid and city may be null.
     */
    fun getCityNewsList(mid:String?,city: String?, page:Int, easyCallBack: EasyCallBack<String>){
        b.e("news/getList")
            .c("type","newsList")
            .c("mid",mid)
            .c("page",page.toString())
            .c("city",city)
            .a(easyCallBack)
    }

    // type "1" likes the news item, "2" removes the like
    fun addLikeOrNot(news_id:String, isLike:Boolean,simpleCallBack: SimpleCallBack<String>){
        b.e("news/addLikeOrNot")
            .c("nid",news_id)
            .c("uid", UserManager.getInstance().uid)
            .c("token", TokenManager.getInstance().token)
            .c("type",if (isLike) "1" else "2")
            .a(simpleCallBack)
    }

}
