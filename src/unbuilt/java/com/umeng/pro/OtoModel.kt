package com.umeng.pro

import com.zhouyou.http.cache.model.CacheMode
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack

class OtoModel : BaseModel() {
    override fun onDestroy() {
    }

    fun getOtoMenu(easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("oto/OtoMenu")
            .a(CacheMode.FIRSTREMOTE)
            .b("oto/OtoMenu")
            .a(easyCallBack)
    }

    /**
     * The string passed to b joins menuId and page with no separator, so menuId "3" and page 2
     * give "oto/OtoIndex32"; a null menuId becomes "null".
     */
    fun getOtoIndex(menuId: String?, page: Int, easyCallBack: EasyCallBack<String>) {
        com.zhouyou.http.b.e("oto/OtoIndex")
            .c("menu_id", menuId)
            .c("page", page.toString())
            .a(CacheMode.FIRSTREMOTE)
            .b("oto/OtoIndex$menuId$page")
            .a(easyCallBack)
    }
}
