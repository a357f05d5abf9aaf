/*
 * Times a long operation split into named steps, kept in the order they were first begun. A result
 * set on the event also goes to the latest step, and toMap adds the steps as an indexed list.
 */
package com.netease.yunxin.kit.corekit.report

/**
 * 间隔事件，耗时操作，可以增加多个步骤
 */
class IntervalEvent(
    override val eventId: String,
    override val priority: EventPriority = EventPriority.NORMAL
) : TimeConsumingOperation(), Event {

    private var steps = LinkedHashMap<String, IntervalStep>()

    fun beginStep(name: String): IntervalStep {
        // Beginning the same name twice returns the same step and keeps its first position.
        if (steps.containsKey(name)) {
            return steps[name]!!
        } else {
            val step = IntervalStep(name)
            steps[name] = step
            return step
        }
    }

    /**
     * 当前正在进行中的步骤
     * @return IntervalStep?
     */
    fun currentStep(): IntervalStep? {
        // This is the most recently added step, even if it already has a result.
        return steps.values.lastOrNull()
    }

    fun getStep(name: String) = steps[name]

    override fun setResult(
        code: Int,
        msg: String?,
        message: String?,
        timeConsuming: Long
    ): TimeConsumingOperation {
        currentStep()?.setResult(code, msg, message, timeConsuming)
        return super.setResult(code, msg, message, timeConsuming)
    }

    override fun toMap(): MutableMap<String, Any?> {
        val propertyMap = super.toMap()
        val stepList = steps.values
        if (stepList.isNotEmpty()) {
            // Steps a then b get index 0 and 1, matching the order they were added.
            val stepProperty = stepList.mapIndexed { i, it ->
                val map = it.toMap()
                map["index"] = i
                map
            }
            propertyMap["steps"] = stepProperty
        }
        return propertyMap
    }
}
