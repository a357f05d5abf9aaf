package com.umeng.pro

import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import com.zhouyou.http.EasyHttp

class OtoModel : BaseModel() {
    override fun onDestroy() {
    }

    fun getOtoMenu(easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("oto/OtoMenu")
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("oto/OtoMenu")
            .execute(easyCallBack)
    }

    /**
     * The cache key joins menuId and page with no separator, so menuId "3" and page 2
     * give "oto/OtoIndex32"; a null menuId becomes "null".
     */
    fun getOtoIndex(menuId: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("oto/OtoIndex")
            .params("menu_id", menuId)
            .params("page", page.toString())
            .cacheMode(CacheMode.FIRSTREMOTE)
            .cacheKey("oto/OtoIndex$menuId$page")
            .execute(easyCallBack)
    }
}
