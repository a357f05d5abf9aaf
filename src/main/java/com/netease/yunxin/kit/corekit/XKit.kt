// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit

/** The registry of kits running in this app. */
class XKit private constructor() {

    private val services = LinkedHashMap<String, XKitService>()

    fun registerService(service: XKitService) {
        services[service.serviceName] = service
    }

    fun getService(serviceName: String): XKitService? = services[serviceName]

    companion object {
        private val instance = XKit()

        /** The app key events are reported under when a kit names none. */
        var defaultKey: String? = null
            private set

        @JvmStatic
        fun instance() = instance

        @JvmStatic
        fun setDefaultKey(appKey: String) {
            defaultKey = appKey
        }
    }
}
