/*
 * A horizontal bar built in code: a back icon at its natural size, then a title that takes all the
 * remaining width through its layout weight.
 */
package com.netease.yunxin.kit.entertainment.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A screen title bar: a back arrow on the left and the title next to it. */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val backView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_previous)
        contentDescription = "back"
    }
    val titleView = TextView(context).apply {
        textSize = 17f
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The title's width of 0 with weight 1 makes it fill whatever space the back icon leaves.
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Passing null clears the back icon's listener.
     */
    fun setOnBackIconClickListener(listener: OnClickListener?) {
        backView.setOnClickListener(listener)
    }
}
