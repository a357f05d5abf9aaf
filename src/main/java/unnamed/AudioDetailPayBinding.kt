/*
 * Inflates audio_detail_pay and binds its title bar, price label and three pay buttons; all
 * lookups run once while the binding is built, and the buttons are plain Views, so callers set
 * listeners and visibility on them without a cast.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R

/** View binding of res/layout/audio_detail_pay.xml, written by hand (the build generates none). */
class AudioDetailPayBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    class TitleBar(root: View) {
        val back: View = root.findViewById(R.id.back)
        val title: TextView = root.findViewById(R.id.title)
    }

    val titleBar = TitleBar(rootView)
    val priceText: TextView = rootView.findViewById(R.id.priceText)
    val aliPayButton: View = rootView.findViewById(R.id.aliPayButton)
    val wechatPayButton: View = rootView.findViewById(R.id.wechatPayButton)
    val balancePayButton: View = rootView.findViewById(R.id.balancePayButton)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root of audio_detail_pay must be a LinearLayout, or this cast throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AudioDetailPayBinding =
            AudioDetailPayBinding(inflater.inflate(R.layout.audio_detail_pay, null, false) as LinearLayout)
    }
}
