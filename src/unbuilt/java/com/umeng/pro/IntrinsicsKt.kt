/*
 * Holds an extension check that always throws and an empty inline function.
 */
package com.umeng.pro

private fun @receiver:bu2 f33<*>.isIntrinsic(): Boolean {
    throw cm2("Implementation is intrinsic")
}

@Suppress("UNUSED_PARAMETER")
@gu2
@xm2(version = "1.2")
public inline fun touch(f: f33<*>) {
}
