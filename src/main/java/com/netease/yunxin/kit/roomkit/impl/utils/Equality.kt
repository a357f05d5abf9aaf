/*
 * Pluggable equality test for nullable values, offering a value-based choice and a reference-based
 * one.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

fun interface Equality<T> {

    fun equals(a: T?, b: T?): Boolean

    companion object {
        val CANONICAL: Equality<Any?> = object : Equality<Any?> {
            override fun equals(a: Any?, b: Any?): Boolean {
                // A null a equals only a null b; otherwise a's own equals decides.
                return a?.equals(b) ?: (null == b)
            }
        }
        val IDENTITY: Equality<Any?> = object : Equality<Any?> {
            override fun equals(a: Any?, b: Any?): Boolean {
                return a === b
            }
        }
    }
}
