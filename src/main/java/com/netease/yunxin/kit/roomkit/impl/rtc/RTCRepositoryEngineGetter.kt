/*
 * Stateless singleton function that returns the NERtcEx engine through getInstance each time it is
 * called.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcEx

internal object RTCRepositoryEngineGetter : () -> NERtcEx {
    override fun invoke(): NERtcEx {
        return NERtcEx.getInstance()
    }
}
