// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.report

/** One named step of an IntervalEvent. */
class IntervalStep(val name: String) : TimeConsumingOperation() {
    override fun toMap(): MutableMap<String, Any?> {
        val map = super.toMap()
        map["name"] = name
        return map
    }
}
