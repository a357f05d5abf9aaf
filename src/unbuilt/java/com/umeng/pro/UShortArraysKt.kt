@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.umeng.pro

/**
 * Creates a new array of the specified [size], where each element is calculated by calling the specified
 * [init] function. The function [init] is called for each array element
 * sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
@kotlin.internal.InlineOnly
public inline fun UShortArray(size: Int, init: (Int) -> UShort): UShortArray =
    UShortArray(ShortArray(size) { index -> init(index).toShort() })

/**
 * Returns an array containing the specified [UShort] elements.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
@kotlin.internal.InlineOnly
public inline fun ushortArrayOf(vararg elements: UShort): UShortArray = elements
