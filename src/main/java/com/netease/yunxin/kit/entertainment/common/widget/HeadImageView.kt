/*
 * A round avatar: the outline provider clips the view to an oval fitted to its current size, and
 * loadAvatar hands the URL to Glide.
 */
package com.netease.yunxin.kit.entertainment.common.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** A round avatar image; [loadAvatar] loads it from a URL (or clears it when there is none). */
class HeadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // This uses the view's width and height, so a view that is not square is clipped
                // to an ellipse rather than a circle.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
    }

    fun loadAvatar(url: String?) {
        if (url.isNullOrEmpty()) {
            // Clearing the Glide request first stops an earlier load from filling the view after
            // it has been emptied.
            Glide.with(this).clear(this)
            setImageDrawable(null)
        } else {
            Glide.with(this).load(url).into(this)
        }
    }
}
