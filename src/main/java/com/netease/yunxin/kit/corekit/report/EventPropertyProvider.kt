/*
 * Source of a property map; the app and device info providers implement it.
 */
package com.netease.yunxin.kit.corekit.report

interface EventPropertyProvider {
    fun provideProperties(): Map<String, Any?>
}
