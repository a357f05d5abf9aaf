/*
 * Holds a suspending block whose receiver is a DeepRecursiveScope.
 */
package com.umeng.pro

@SinceKotlin("1.4")
@RestrictsSuspension
class SuspendBlock<T, R>(
    val block: suspend DeepRecursiveScope<T, R>.(T) -> R
)
