/*
 * Builds LazyValue instances. The default and lock overloads use SynchronizedLazyImpl, while the
 * mode overload picks the synchronized, publication or unsynchronized implementation.
 */
package com.umeng.pro

public fun <T> lazy(initializer: () -> T): LazyValue<T> = SynchronizedLazyImpl(initializer)

public fun <T> lazy(mode: LazyMode, initializer: () -> T): LazyValue<T> =
    when (mode) {
        LazyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyMode.NONE -> UnsafeLazyImpl(initializer)
    }

public fun <T> lazy(lock: Any?, initializer: () -> T): LazyValue<T> = SynchronizedLazyImpl(initializer, lock)
