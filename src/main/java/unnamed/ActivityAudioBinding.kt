/*
 * Wraps the inflated activity_audio layout and looks up its title bar, tab strip, pager and
 * fragment container once, as the binding is built, so callers reach them as fields; inflate is
 * the only way to build one, as the constructor is private.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.google.android.material.tabs.TabLayout

/** View binding of res/layout/activity_audio.xml, written by hand (the build generates none). */
class ActivityAudioBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    /**
     * Searches the whole layout from its root, not from a title-bar container, so the first
     * btnBack and tvTitle found in the tree are the ones bound.
     */
    class TitleBar(root: View) {
        val btnBack: View = root.findViewById(R.id.btnBack)
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    }

    val titleBar = TitleBar(rootView)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
    val fragmentContainerView: FragmentContainerView = rootView.findViewById(R.id.fragment_container_view)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAudioBinding =
            ActivityAudioBinding(inflater.inflate(R.layout.activity_audio, null, false) as LinearLayout)
    }
}
