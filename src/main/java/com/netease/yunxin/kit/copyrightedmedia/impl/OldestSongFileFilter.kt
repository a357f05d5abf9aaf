/*
 * Predicate that accepts a file name only when it equals songPrefix exactly.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

internal class OldestSongFileFilter(val songPrefix: String) : (String) -> Boolean {
    override fun invoke(name: String): Boolean {
        return name == songPrefix
    }
}
