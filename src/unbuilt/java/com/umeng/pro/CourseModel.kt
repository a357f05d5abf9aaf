package com.umeng.pro

import com.zhouyou.http.b
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class CourseModel : BaseModel() {


    override fun onDestroy() {

    }

    /**
     * This request carries no token, unlike the list and log requests below.
     */
    fun getCourseMenu(cId : String, easyCallBack: EasyCallBack<String>){
        b.e("bailin/courseMenu")
            .c("secid", cId)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/courseMenu$cId" )
            .a(easyCallBack)
    }

    /**
     * The token is read at call time, so a refreshed token applies to the next request.
     */
    fun getCourseList(secId : String?, threeId : String?, page: Int, easyCallBack: EasyCallBack<String>){
        b.e("bailin/courseList?")
            .c("secid", secId)
            .c("threeid", threeId)
            .c("page", page.toString())
            .c("token",TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/courseMenu$secId$threeId$page" )
            .a(easyCallBack)
    }



    fun getCourseLog( page: Int, easyCallBack: EasyCallBack<String>){
        b.e("bailin/courselog")
            .c("page", page.toString())
            .c("token",TokenManager.getInstance().token)
            .a(CacheMode.FIRSTREMOTE)
            .b("bailin/courselog$page" )
            .a(easyCallBack)
    }


}
