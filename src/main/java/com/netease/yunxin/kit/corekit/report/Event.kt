/*
 * Contract for a reportable event: its priority, id and property map.
 */
package com.netease.yunxin.kit.corekit.report

interface Event {
    val priority: EventPriority
    val eventId: String
    fun toMap(): Map<String, Any?>
}
