package com.umeng.pro

@gu2
@kl2
@xm2(version = "1.3")
private fun ULongArray(size: Int, init: fx2<in Int, rn2>): LongArray =
    sn2.b(LongArray(size) { index -> init.invoke(index).a() })

/**
 * Returns an array containing the specified numbers.
 */
@gu2
@kl2
@xm2(version = "1.3")
private fun ulongArrayOf(vararg elements: Long): LongArray = elements
