/*
 * Holds two shared Symbol markers, NULL and DONE.
 */
package com.umeng.pro

import kotlinx.coroutines.internal.Symbol

/**
 * @suppress
 */
internal object SentinelValues {

    @JvmField
    val NULL: Symbol = Symbol("NULL")

    @JvmField
    val  DONE: Symbol = Symbol("DONE")
}
