/*
 * Base for mutable collections whose subclasses supply add and computeSize; size calls computeSize
 * on every read and never caches it.
 */
package com.umeng.pro

import java.util.AbstractCollection

/**
 * Skeletal implementation for mutable collections.
 */
@SinceKotlin("1.1")
abstract class MutableCollectionBase<E> protected constructor() : AbstractCollection<E>() {

    override abstract fun add(element: E): Boolean
    abstract fun computeSize(): Int

    final override val size: Int get() = computeSize()
}
