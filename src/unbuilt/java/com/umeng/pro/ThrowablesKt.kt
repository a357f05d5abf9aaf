/*
 * Extension that forwards addSuppressed to ThrowablesBase, receiver first.
 */
package com.umeng.pro

@SinceKotlin("1.1")
inline fun Throwable.addSuppressed(exception: Throwable) { ThrowablesBase.addSuppressed(this, exception) }
