package me.valmetor.base.tools.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    /** The date a text in the pattern stands for; null when it isn't one. */
    @JvmStatic
    fun formattedTimeToDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Seconds as "HH:mm:ss". */
    @JvmStatic
    fun formatDuration(seconds: Long): String =
        String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    @JvmStatic
    fun secToTime(seconds: Int): String =
        if (seconds < 3600) String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
        else formatDuration(seconds.toLong())

    /** Now, in milliseconds, as text (unique names for uploads). */
    @JvmStatic
    fun getTime(): String = System.currentTimeMillis().toString()

    /** Today as "yyyyMMdd" (a value that changes once a day). */
    @JvmStatic
    fun getYMDTime(): String = formatTime(System.currentTimeMillis(), "yyyyMMdd")
}
