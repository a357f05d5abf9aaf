/*
 * Holds one ng3 built from an idle-connection limit and keep-alive time, defaulting to 5 and 5
 * minutes, and forwards its count and eviction calls to it.
 */
package com.umeng.pro

import java.util.concurrent.TimeUnit

class ConnectionPoolWrapper {
    private val pool: ng3

    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) {
        pool = ng3(maxIdleConnections, keepAliveDuration, timeUnit)
    }

    constructor() :this(5,5,TimeUnit.MINUTES)
    fun getIdleCount() :Int{
        return pool.a()
    }

    fun evictAll() {
        pool.b()
    }

    fun getPool(): ng3 {
        return pool
    }

    fun getConnectionCount():Int{
        return pool.e()
    }

}
