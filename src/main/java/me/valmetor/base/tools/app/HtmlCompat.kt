package me.valmetor.base.tools.app

import android.text.Spanned
import androidx.core.text.HtmlCompat as CoreHtmlCompat

object HtmlCompat {
    @JvmStatic
    fun fromHtml(html: String?): Spanned = CoreHtmlCompat.fromHtml(html ?: "", CoreHtmlCompat.FROM_HTML_MODE_LEGACY)
}
