package com.umeng.pro

import io.reactivex.functions.Consumer

/**
 * What a click (or another event of a stream) does: a Consumer that can be written as a lambda,
 * ClickConsumer { ... }, or as an object overriding accept.
 */
fun interface ClickConsumer<T> : Consumer<T>
