@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.umeng.pro

/**
 * Returns a set containing only the specified [element].
 */
public fun <T> setOf(element: T): Set<T> = java.util.Collections.singleton(element)

/**
 * Builds a [Set] by populating a new builder set using the given [builderAction]
 * and returning the built set.
 */
@SinceKotlin("1.3")
@ExperimentalStdlibApi
@kotlin.internal.InlineOnly
public inline fun <E> buildSet(builderAction: MutableSet<E>.() -> Unit): Set<E> {
    val builder = createSetBuilder<E>()
    builder.builderAction()
    return buildSetInternal(builder)
}

/**
 * Builds a [Set] by populating a new builder set, created with the given [capacity],
 * using the given [builderAction] and returning the built set.
 */
@SinceKotlin("1.3")
@ExperimentalStdlibApi
@kotlin.internal.InlineOnly
public inline fun <E> buildSet(capacity: Int, builderAction: MutableSet<E>.() -> Unit): Set<E> {
    val builder = createSetBuilder<E>(capacity)
    builder.builderAction()
    return buildSetInternal(builder)
}

@PublishedApi
@SinceKotlin("1.3")
@ExperimentalStdlibApi
internal fun <E> createSetBuilder(): MutableSet<E> = SetBuilder<E>()

@PublishedApi
@SinceKotlin("1.3")
@ExperimentalStdlibApi
internal fun <E> createSetBuilder(capacity: Int): MutableSet<E> = SetBuilder<E>(capacity)

@PublishedApi
@SinceKotlin("1.3")
@ExperimentalStdlibApi
internal fun <E> buildSetInternal(builder: MutableSet<E>): Set<E> = (builder as SetBuilder<E>).build()

/**
 * Returns a new [java.util.TreeSet] with the specified elements.
 */
public fun <T : Any> sortedSetOf(vararg elements: T): java.util.TreeSet<T> = elements.toCollection(java.util.TreeSet<T>())

/**
 * Returns a new [java.util.TreeSet] with the specified elements.
 */
public fun <T> sortedSetOf(comparator: Comparator<in T>, vararg elements: T): java.util.TreeSet<T> =
        elements.toCollection(java.util.TreeSet<T>(comparator))
