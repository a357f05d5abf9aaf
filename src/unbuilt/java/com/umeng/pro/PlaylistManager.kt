/*
 * Holds a playlist in two forms: songMap, keyed by songId and kept in insertion order, is the
 * source of truth, and songList is a shuffled copy rebuilt by reshuffle. Methods that add, remove
 * or insert a song reshuffle afterwards, while putSong does not. Index lookups such as getSongAt
 * and indexOfSong use map order, never the shuffled order.
 */
package com.umeng.pro

import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.utils.a

class PlaylistManager {
    /**
     * A songId appears at most once; writing a new value under an existing key keeps that key's
     * original position.
     */
    private val songMap = LinkedHashMap<String, SongInfo>()
    private val songList = mutableListOf<SongInfo>()

    fun addSong(info: SongInfo) {
        if (!containsSong(info.songId)) {
            songMap[info.songId] = info
            reshuffle()
        }
    }

    /**
     * Adds or overwrites without reshuffling, so songList can hold the old instance until the next
     * reshuffle.
     */
    fun putSong(songInfo: SongInfo) {
        songMap[songInfo.songId] = songInfo
    }

    fun addSongs(infos: List<SongInfo>) {
        infos.forEach {
            addSong(it)
        }
    }

    fun replaceAllSongs(value: List<SongInfo>) {
        songMap.clear()
        value.forEach {
            putSong(it)
        }
        reshuffle()
    }

    fun clearSongs() {
        songList.clear()
        songMap.clear()
    }

    fun removeSong(songId: String): Boolean {
        return if (containsSong(songId)){
            songMap.remove(songId)
            reshuffle()
            true
        } else{
            false
        }
    }

    fun getSongAt(index: Int): SongInfo? {
        // The ordered list is rebuilt on every call; an index outside 0 until size gives null.
        return getSongsInOrder().getOrNull(index)
    }

    fun getSong(songId: String): SongInfo? {
        if (songId.isEmpty()) return null
        return songMap[songId]
    }

    fun containsSong(songId: String): Boolean {
        return songMap.containsKey(songId)
    }

    fun indexOfSong(songId: String): Int {
        val info = getSong(songId)
        return if (info != null) {
            getSongsInOrder().indexOf(info)
        }else{
            -1
        }
    }

    /***
     * @param index targetIndex
     */
    fun insertSong(index: Int, info: SongInfo) {
        if (!containsSong(info.songId)) {
            // The map is copied to a list of pairs so the new pair can go at a position, then
            // songMap is rebuilt from that list to take the new order. reshuffle runs even when
            // the pair was not added.
            val navigableMap = songMap.map {
                Pair(it.key, it.value)
            }.toMutableList()
            if (index.a(navigableMap)) {
                navigableMap.add(
                    index,
                    Pair(info.songId, info)
                )
            }
            songMap.clear()
            navigableMap.forEach {
                songMap[it.first] = it.second
            }
            reshuffle()
        }
    }

    fun getSongsInOrder(): MutableList<SongInfo> {
        val list = mutableListOf<SongInfo>()
        songMap.forEach { entry -> list.add(entry.value) }
        return list
    }

    fun getShuffledSongs(): List<SongInfo> {
        if (songList.isEmpty()) reshuffle()
        // Returns the internal list itself, so a later reshuffle or clearSongs changes what the
        // caller holds.
        return songList
    }

    fun reshuffle() {
        if (songList.isNotEmpty()) songList.clear()
        songList.addAll(getSongsInOrder())
        songList.shuffle()
    }

    fun getSongCount(): Int = songMap.size

}
