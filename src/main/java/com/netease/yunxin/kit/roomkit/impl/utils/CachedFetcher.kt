/*
 * Lazily builds and caches one value per instance through double-checked locking, so concurrent
 * fetch calls share one created value.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

abstract class CachedFetcher<T : Any> : Fetcher<T> {
    @Volatile private var instance: T? = null

    override fun fetch(): T {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    instance = create()
                }
            }
        }
        return instance!!
    }

    abstract fun create(): T
}
