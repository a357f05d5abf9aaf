/*
 * Computes a value once, on first access, and caches it with double-checked locking on the given
 * lock or on the instance itself. A volatile read returns the cached value without locking, and
 * only a thread that finds the sentinel enters the lock, checks again and runs the initializer.
 */
package com.umeng.pro

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(
    initializer: NullaryFunction<T>,
    lock: Any? = null
) : LazyValue<T>, Serializable {
    private var initializer: NullaryFunction<T>? = initializer

    @Volatile
    @JvmField
    private var _value: Any? = UNINITIALIZED_VALUE

    // Falls back to this instance when no lock object is given
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    initializer!!().also {
                        _value = it
                        // Dropping the initializer after use releases whatever it captured.
                        initializer = null
                    }
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Reading value here means serializing an uninitialized instance runs the initializer first.
     */
    private fun writeReplace(): Any = SerializedValue(value)
}
