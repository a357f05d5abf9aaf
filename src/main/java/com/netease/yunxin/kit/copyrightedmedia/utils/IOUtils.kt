package com.netease.yunxin.kit.copyrightedmedia.utils

import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/** Reads the song files the kit downloaded. */
object IOUtils {
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /** The file's text as UTF-8, or null when there is no such file. */
    @JvmStatic
    fun loadAsString(path: String?): String? =
        if (isFileExist(path)) File(path!!).readText(Charsets.UTF_8) else null

    /** The file's text, read as UTF-8 when it is valid UTF-8 and as GBK otherwise (KAS lyrics). */
    @JvmStatic
    fun loadAsStringByCharset(path: String?): String? {
        if (!isFileExist(path)) return null
        val bytes = File(path!!).readBytes()
        return try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (e: CharacterCodingException) {
            String(bytes, Charset.forName("GBK"))
        }
    }
}
