package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elsanex.toyo.R

/** Small view helpers of the video screens. */
object ViewUtils {

    /** Clears a recycled cover before the next picture loads into it. */
    fun resetImage(imageView: ImageView) = imageView.resetImage()

    /** Shows a like icon (liked / not liked) left of the count. */
    fun setLikeIcon(textView: TextView, iconRes: Int) {
        val icon = ContextCompat.getDrawable(textView.context, iconRes)
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        textView.setCompoundDrawables(icon, null, null, null)
    }
}

/** Shows the loading placeholder until the cover's picture arrives. */
fun ImageView.resetImage() {
    setImageResource(R.drawable.common_img_placeholder_loading)
}
