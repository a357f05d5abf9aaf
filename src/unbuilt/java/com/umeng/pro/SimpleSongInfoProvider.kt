/*
 * Base SongInfoProvider whose resolveSongInfo returns null for any input.
 */
package com.umeng.pro

import com.lzx.starrysky.SongInfo

abstract class SimpleSongInfoProvider : SongInfoProvider {
    override fun resolveSongInfo(info: SongInfo?): SongInfo? {
        return null
    }
}
