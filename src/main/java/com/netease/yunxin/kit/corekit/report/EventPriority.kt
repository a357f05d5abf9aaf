/*
 * Three priority levels an event can declare, from LOW to HIGH.
 */
package com.netease.yunxin.kit.corekit.report

enum class EventPriority {
    LOW, NORMAL, HIGH
}
