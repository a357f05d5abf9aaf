/*
 * Records one API call for reporting. The start time is fixed at construction, setResult stamps
 * the end and the duration, and toMap flattens everything into the reported map. Params can be
 * added one by one, replaced as a whole, or overridden by a ready-made string.
 */
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson

/**
 * API上报event
 */
class ApiEvent(private val methodName: String) : Event {

    var userId: String? = null
    var id1: String? = null
    var id2: String? = null
    var extension: String? = null
    private val startTime: Long = System.currentTimeMillis()
    /**
     * endTime and duration stay 0 until setResult is called, and toMap reports those zeros before
     * then.
     */
    private var endTime: Long = 0
    private var code: Int = 0
    private var duration: Long = 0L
    private val params = LinkedHashMap<String, Any>()
    private var msg: String? = null
    private var privateParams: String? = null
    override val priority: EventPriority
        get() = EventPriority.NORMAL
    override val eventId: String
        get() = "XKit_API_Event"

    /**
     * set result
     * @param code result error code
     * @param msg result error msg
     */
    fun setResult(code: Int, msg: String? = null) = apply {
        this.code = code
        this.msg = msg
        this.endTime = System.currentTimeMillis()
        // A call started at 1000 ms and finished at 1250 ms gives a duration of 250.
        this.duration = endTime - startTime
    }

    /**
     * add param
     * @param key param key
     * @param value param value
     */
    fun addParam(key: String, value: Any?) = apply {
        // A null value is dropped, which leaves any earlier value under the same key in place.
        if (value != null) params[key] = value
    }

    /**
     * set params
     * @param params params
     */
    fun setParams(params: Map<String, Any>) = apply {
        this.params.clear()
        this.params.putAll(params)
    }

    /**
     * Unlike the other setters this is not chainable, and a non-empty string here wins over params
     * in toMap.
     */
    fun setParamsForce(params: String) {
        privateParams = params
    }

    override fun toMap(): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("code", code)
            put("startTime", startTime)
            put("endTime", endTime)
            put("duration", duration)
            put("timeStamp", startTime)
            put("methodName", methodName)
            putIfNotNull("userId", userId)
            putIfNotNull("id1", id1)
            putIfNotNull("id2", id2)
            putIfNotNull("extension", extension)
            putIfNotNull("message", msg)
            // Params go out as one JSON string, and when neither is set no params key is written.
            if (!privateParams.isNullOrEmpty()) {
                put("params", privateParams!!)
            } else if (params.isNotEmpty()) {
                val json = Gson().toJson(params)
                put("params", json)
            }
        }
    }
}
