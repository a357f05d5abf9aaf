package com.umeng.pro

/**
 * Represents a value with lazy initialization.
 */
interface LazyValue<out T> {
    /**
     * Gets the lazily initialized value.
     */
    val value: T

    /**
     * Returns `true` if a value for this instance has already been initialized, and `false` otherwise.
     */
    fun isInitialized(): Boolean
}
