package com.umeng.pro

import java.util.AbstractSet

/**
 * Set whose [size] is supplied by [count]; subclasses implement [add].
 */
@SinceKotlin("1.1")
abstract class FixedSizeSet<E> protected constructor() : AbstractSet<E>(), Set<E> {
    abstract override fun add(element: E): Boolean

    /**
     * size is final and always comes from count(), so subclasses change it only through count.
     */
    final override val size: Int
        get() = count()

    abstract fun count(): Int
}
