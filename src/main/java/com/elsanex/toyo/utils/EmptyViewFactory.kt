package com.elsanex.toyo.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elsanex.toyo.R
import me.valmetor.base.tools.app.Utils

/**
 * The views a list shows while it has no rows. What the view shows follows its text: no text, a
 * blank placeholder; a text saying something is going on ("加载中…", "正在获取…"), a spinner
 * with the text; any other text (nothing there, or an error's message), the empty picture with
 * the text.
 */
class EmptyViewFactory {

    enum class Kind { BLANK, LOADING, EMPTY }

    companion object {
        private val LOADING = Regex("^正在.*|.*中([，,。.…~！!]|$).*")

        @JvmStatic
        fun kindOf(msg: String?): Kind = when {
            msg.isNullOrEmpty() -> Kind.BLANK
            LOADING.matches(msg) -> Kind.LOADING
            else -> Kind.EMPTY
        }

        @JvmStatic
        fun createEmptyView(msg: String?): View {
            val view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.base_empty_view, null, false)
            val kind = kindOf(msg)
            view.findViewById<View>(R.id.base_empty_progress).visibility =
                if (kind == Kind.LOADING) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.base_empty_icon).visibility =
                if (kind == Kind.EMPTY) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.base_empty_text).text = msg ?: ""
            view.tag = kind
            return view
        }

        @JvmStatic
        fun create(msg: String?): View = createEmptyView(msg)

        @JvmStatic
        fun getEmptyView(msg: String?): View = createEmptyView(msg)
    }
}
