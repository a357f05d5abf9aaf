/*
 * Builds a zero-length array of T through an unchecked cast.
 */
package com.umeng.pro

inline fun <reified T> emptyArray(): Array<T> {
    return arrayOfNulls<T>(0) as Array<T>
}
