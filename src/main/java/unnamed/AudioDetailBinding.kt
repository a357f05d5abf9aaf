/*
 * Inflates audio_detail and exposes its title bar, header image, tab strip, pager and the
 * comment-entry frame, all found once, in declaration order, while the binding is built; inflate
 * is the one factory, as the constructor is private.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.google.android.material.tabs.TabLayout

/** View binding of res/layout/audio_detail.xml, written by hand (the build generates none). */
class AudioDetailBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    class TitleBar(root: View) {
        val back: View = root.findViewById(R.id.back)
        val title: TextView = root.findViewById(R.id.title)
    }

    val titleBar = TitleBar(rootView)
    val headImage: ImageView = rootView.findViewById(R.id.headImage)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
    /**
     * Held as a FrameLayout, so the view with this id must be one, or the cast at this assignment
     * throws ClassCastException.
     */
    val frameCommitComment: FrameLayout = rootView.findViewById(R.id.frameCommitComment)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AudioDetailBinding =
            AudioDetailBinding(inflater.inflate(R.layout.audio_detail, null, false) as LinearLayout)
    }
}
