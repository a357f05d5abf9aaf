/*
 * Wraps another event with a module's info, a user id and the network type, and keeps the wrapped
 * event's id and priority.
 */
package com.netease.yunxin.kit.corekit.report

class ModuleUserEvent(
    val moduleInfo: ModuleInfo,
    private val userId: String?,
    private val event: Event
) : Event {
    private val networkType = NetworkTypeProvider.getNetworkType()

    val appKey
        get() = moduleInfo.appKey

    override fun toMap(): Map<String, Any?> {
        return buildMap {
            putIfNotEmpty("userId", userId)
            put("networkType", networkType)
            // Later puts win, so module info overrides the event's keys, and either can replace
            // userId or networkType.
            putAll(event.toMap())
            putAll(moduleInfo.toMap())
        }
    }

    override val eventId: String
        get() = event.eventId

    override val priority: EventPriority
        get() = event.priority
}
