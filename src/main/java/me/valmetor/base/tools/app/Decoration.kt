package me.valmetor.base.tools.app

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider line of [height] px and [color] under each row of a vertical list, leaving out the
 * first [headerCount] and last [footerCount] rows. Built with [builder].
 */
class Decoration private constructor(
    private val color: Int,
    private val height: Int,
    private val headerCount: Int,
    private val footerCount: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = this@Decoration.color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && position >= headerCount && position < count - footerCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(view, parent)) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), paint)
        }
    }

    class Builder {
        private var color = 0xFFEEEEEE.toInt()
        private var height = 1
        private var headerCount = 0
        private var footerCount = 0

        fun color(color: Int) = apply { this.color = color }
        fun height(height: Int) = apply { this.height = height }
        fun headerCount(count: Int) = apply { this.headerCount = count }
        fun footerCount(count: Int) = apply { this.footerCount = count }
        fun build() = Decoration(color, height, headerCount, footerCount)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
