/*
 * Handles Baidu location callbacks by acting only on the first fix: it stores that fix in the
 * BDMapLocation singleton, then posts it on the default EventBus, tagged by the singleton's mode.
 */
package com.umeng.pro

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Utils
import org.simple.eventbus.EventBus

class BaiduLocationListener : BDAbstractLocationListener() {
    /**
     * Never reset, so each listener instance forwards one fix.
     */
    private var isFirstLoc = true

    override fun onReceiveLocation(location: BDLocation) {
        if (isFirstLoc) {
            isFirstLoc = false
            val isCurrentLocation = BDMapLocation.getInstance(Utils.getApp().applicationContext).mode == BDMapLocation.Mode.DEF
            val load = if (isCurrentLocation) "send_position" else "send_map"
            BDMapLocation.getInstance(Utils.getApp().applicationContext)
                .updateLocation(location)
            val baseMessage = BaseMessage<Any>()
            baseMessage.obj = location
            EventBus.getDefault().post(baseMessage, load)
        }
    }
}
