/*
 * Shows a popup where the user rates an audio item on a RatingBar and submits an integer score.
 * The bar shows half of the stored score, so scores run on a scale twice the star count.
 * onViewCreated seeds the bar from any existing record and keeps the level label in step as the
 * bar changes. On submit, it passes the doubled rating to the listener and then dismisses.
 */
package com.elsanex.toyo.function.course.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.net.bean.CourseScoreRecord
import razerdp.basepopup.BasePopupWindow

class RatingPopup(
    private val context: Context,
    private val data: AudioDataBean,
    private val scoreRecord : CourseScoreRecord?,
    private val onListener: OnRatingListener?
    ): BasePopupWindow(context) {
    private var root: View? = null

    private lateinit var tvRatingLevel:TextView

    init {
        setContentView(R.layout.pop_layout_rating)
    }

    /**
     * Returns null until onViewCreated has stored root.
     */
    override fun getDisplayAnimateView(): View? {
        return root?.findViewById(R.id.llContent)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        root = contentView
        contentView?.let {
            val tvSubmit = contentView.findViewById<TextView>(R.id.tvSubmit)
            val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
            val ratingBar = contentView.findViewById<RatingBar>(R.id.rating)
            val ivClose = contentView.findViewById<ImageView>(R.id.ivClose)
            tvRatingLevel = contentView.findViewById(R.id.tvRatingLevel)
            tvTitle.text = data.title
            scoreRecord?.let { score->
                ratingBar.rating = score.score / 2
                updateRatingLevel(score.score)
            }
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, f, _ ->
                if (f < 0.5f) {
                    ratingBar.rating = 0.5f
                }
                updateRatingLevel(f * 2)
            }
            ivClose.setOnClickListener { dismiss() }
            tvSubmit.setOnClickListener { v: View ->
                onListener?.onRating((ratingBar.rating * 2).toInt())
                dismiss()
            }
        }
    }

    private fun updateRatingLevel(rating: Float) {
        // The ranges share their end points and the first match wins, so 2.0 falls in the lowest
        // band and 4.0 in the second; anything above 8 takes the last label.
        val level:String = when (rating) {
            in 0.0..2.0 -> {
                "极不满意"
            }
            in 2.0..4.0 -> {
                "不满意"
            }
            in 4.0..6.0 -> {
                "一般"
            }
            in 6.0..8.0 -> {
                "比较满意"
            }
            else -> {
                "非常满意"
            }
        }
        tvRatingLevel.text = level
        tvRatingLevel.setTextColor(ContextCompat.getColor(context, R.color.colorBlue))
    }

    interface OnRatingListener{
        fun onRating(score:Int)
    }
}
