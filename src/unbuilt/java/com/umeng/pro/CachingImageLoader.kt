/*
 * Loads images by URL into memory and keeps a pair of bitmaps for each URL: a full image decoded
 * down toward 800x480 and a thumbnail that fits 128x128. loadImage answers from the LRU cache at
 * once when it can. Otherwise a BitmapDownloadTask on the thread pool downloads, decodes, scales
 * and caches the pair, then calls back on the main thread. Callers only ever receive the full
 * bitmap; the thumbnail only adds to the cached entry's size.
 */
package com.umeng.pro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import androidx.collection.LruCache
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class CachingImageLoader : ImageLoaderStrategy {
    // cache both the original and thumbnail bitmaps
    private val cache: LruCache<String, Array<Bitmap>>

    private class BitmapPairCache(initialSize: Int, maxSize: Int) : LruCache<String, Array<Bitmap>>(maxSize) {

        // Entries are weighed in bytes, full plus thumbnail, so the limit counts image memory
        // rather than the number of entries.
        override fun sizeOf(key: String, value: Array<Bitmap>): Int {
            return value[INDEX_FIRST].byteCount + value[INDEX_SECOND].byteCount
        }
    }

    init {
        // Use 1/4th of the available memory for this memory cache.
        // only allow for 12MB to be used by the imageCache
        val cacheSize = minOf(MAX_CACHE_SIZE, minOf(Integer.MAX_VALUE.toLong(), Runtime.getRuntime().maxMemory() / 4).toInt())
        cache = BitmapPairCache(cacheSize, cacheSize)
    }

    override fun loadImage(context: Context, uri: String?, callBack: ImageLoaderCallBack) {
        // Null or empty uris return without calling the callback at all.
        if (uri == null || uri.isEmpty()) {
            return
        }
        val media = cache.get(uri)
        if (media != null) {
            callBack.a(media[INDEX_FIRST])
        } else {
            // No request is shared between callers, so two misses for the same uri before the
            // first finishes each download it.
            BitmapDownloadTask(uri, callBack, cache)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private class BitmapDownloadTask(
            private val url: String, private val callBack: ImageLoaderCallBack?,
            private val cache: LruCache<String, Array<Bitmap>>
    ) : AsyncTask<Void, Void, Array<Bitmap>>() {
        override fun doInBackground(vararg params: Void): Array<Bitmap>? {
            return try {
                val bitmapRaw = downloadBitmap(url, MAX_DECODE_WIDTH, MAX_DECODE_HEIGHT)
                val bitmapThumb = scaleBitmap(bitmapRaw, THUMB_WIDTH, THUMB_HEIGHT)
                // The pair is cached only when both decodes succeed; an IOException, including a
                // failed reset, yields null.
                if (bitmapThumb != null && bitmapRaw != null) {
                    val part = arrayOf(bitmapRaw, bitmapThumb)
                    cache.put(url, part)
                    part
                } else {
                    null
                }
            } catch (ex: IOException) {
                null
            }
        }

        override fun onPostExecute(part: Array<Bitmap>?) {
            val cb = callBack ?: return
            if (part == null) {
                // Failure is reported through the Drawable overload with null.
                cb.a(null as Drawable?)
            } else {
                cb.a(part[INDEX_FIRST])
            }
        }

        private fun readSampleSize(width: Int, height: Int, stream: InputStream) : Int {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeStream(stream, null, options)
            // Picks the smaller ratio, e.g. 3200x1200 against 800x480 gives min(4, 2) = 2; an
            // image smaller than the target gives 0, which BitmapFactory treats as 1.
            return minOf(options.outWidth / width, options.outHeight / height)
        }

        @Throws(IOException::class)
        private fun downloadBitmap(artUrl: String, width: Int, height: Int): Bitmap? {
            val uri = URL(artUrl)
            var input: BufferedInputStream? = null
            return try {
                val connection = uri.openConnection() as HttpURLConnection
                input = BufferedInputStream(connection.inputStream)
                // The bounds pass must read no more than this 1 MiB mark, or reset throws
                // IOException and the load fails.
                input.mark(STREAM_MARK_LIMIT)

                // first decode the bounds and figure out what sample size would be optimal
                val inSampleSize = readSampleSize(width, height, input)
                input.reset()
                decodeSampled(inSampleSize, input)
            } finally {
                input?.close()
            }
        }

        private fun decodeSampled(inSampleSize: Int, stream: InputStream): Bitmap? {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                this.inSampleSize = inSampleSize
            }
            return BitmapFactory.decodeStream(stream, null, options)
        }

        private fun scaleBitmap(src: Bitmap?, width: Int, height: Int): Bitmap? {
            if (src == null || src.width <= 0 || src.height <= 0) {
                return null
            }
            // Fits the image inside the box and keeps its aspect ratio, e.g. 800x400 gives 0.16
            // and 128x64; smaller sources are scaled up.
            val scale = minOf(width.toDouble() / src.width, height.toDouble() / src.height)

            val out = Bitmap.createScaledBitmap(
                    src,
                    (src.width.toDouble() * scale).toInt(),
                    (src.height.toDouble() * scale).toInt(),
                    false
            )
            return out
        }
    }

    companion object {
        private const val STREAM_MARK_LIMIT = 1048576
        private const val MAX_CACHE_SIZE = 12582912
        private const val MAX_DECODE_WIDTH = 800
        private const val MAX_DECODE_HEIGHT = 480
        private const val THUMB_WIDTH = 128
        private const val THUMB_HEIGHT = 128
        private const val INDEX_FIRST = 0
        private const val INDEX_SECOND = 1
    }
}
