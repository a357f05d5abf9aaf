/*
 * Issues the course-related GET requests through EasyHttp and passes each raw string response to
 * the caller's EasyCallBack, keeping no state of its own. Every request uses the remote-first
 * cache mode under a key built from its arguments, so cached copies stay separate per argument
 * set.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

class CourseModel : BaseModel() {


    override fun onDestroy() {

    }

    /**
     * Sends cId as the secid parameter; for a cId of 7 the cache key is "bailin/courseMenu7".
     */
    fun getCourseMenu(cId : String, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("bailin/courseMenu")
            .params("secid", cId)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/courseMenu$cId" )
            .execute(easyCallBack)
    }

    /**
     * Both ids are nullable and go into the query and the cache key as given, together with the
     * page number and the current token.
     */
    fun getCourseList(secId : String?, threeId : String?, page: Int, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("bailin/courseList?")
            .params("secid", secId)
            .params("threeid", threeId)
            .params("page", page.toString())
            .params("token",TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/courseMenu$secId$threeId$page" )
            .execute(easyCallBack)
    }



    /**
     * Pages through the course log for the current token; page 2 is cached under
     * "bailin/courselog2".
     */
    fun getCourseLog( page: Int, easyCallBack: EasyCallBack<String>){
        EasyHttp.get("bailin/courselog")
            .params("page", page.toString())
            .params("token",TokenManager.getInstance().token)
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("bailin/courselog$page" )
            .execute(easyCallBack)
    }


}
