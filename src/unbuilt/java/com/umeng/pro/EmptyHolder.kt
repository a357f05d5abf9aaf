/*
 * Holds one value and prints it inside Empty[...] from toString.
 */
package com.umeng.pro

internal class EmptyHolder(@JvmField val locked: Any) {
    override fun toString(): String {
        return "Empty[$locked]"
    }
}
