/*
 * Turns any text into a Spanned, and privately reads one type's spans over a range, the whole text
 * by default.
 */
package com.umeng.pro

import android.text.Spanned
import android.text.SpannedString

fun CharSequence.toSpanned(): Spanned = SpannedString.valueOf(this)

private inline fun <reified T> Spanned.spansOf(start: Int = 0, end: Int = length): Array<T> = getSpans(start, end, T::class.java)
