package com.umeng.pro

/**
 * A base for implementations of single-element [CoroutineContext] interface.
 */
@SinceKotlin("1.3")
abstract class CoroutineContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
