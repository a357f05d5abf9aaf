/*
 * Sends a GET to the more-menu endpoint and passes the raw string response to the caller's
 * callback.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack

class MoreMenuModel : BaseModel() {

    fun requestMoreMenu(callback: EasyCallBack<String?>){
        EasyHttp.get("bailin/getMoreMenu")
            .execute(callback)
    }


}
