package com.umeng.pro

/** Converts this [Byte] value to an unsigned Long. */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Byte.toULong(): ULong = SignedConversions.convert(this)

/** Converts this [Short] value to an unsigned Long. */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Short.toULong(): ULong = SignedConversions.convert(this)

/** Converts this [Int] value to an unsigned Long. */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Int.toULong(): ULong = SignedConversions.convert(this)

/** Converts this [Long] value to an unsigned Long. */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Long.toULong(): ULong = SignedConversions.convert(this)


/**
 * Converts this [Float] value to an unsigned Long.
 */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Float.toULong(): ULong = FloatingPointConversions.convert(this)

/**
 * Converts this [Double] value to an unsigned Long.
 */
@InlineOnly
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun Double.toULong(): ULong = FloatingPointConversions.convert(this)
