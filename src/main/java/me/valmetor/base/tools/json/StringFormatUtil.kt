package me.valmetor.base.tools.json

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A text with every occurrence of [highlight] in a colour (the "*" of required fields): call
 * [fillColor], then show [result].
 */
class StringFormatUtil(
    private val context: Context,
    private val text: String?,
    private val highlight: String,
    @ColorRes private val color: Int
) {
    var result: SpannableStringBuilder = SpannableStringBuilder(text ?: "")
        private set

    fun fillColor(): StringFormatUtil {
        val source = text ?: ""
        val builder = SpannableStringBuilder(source)
        if (highlight.isNotEmpty()) {
            var start = source.indexOf(highlight)
            while (start >= 0) {
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, color)),
                    start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = source.indexOf(highlight, start + highlight.length)
            }
        }
        result = builder
        return this
    }
}
