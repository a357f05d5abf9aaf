/*
 * Inflates single_vip and looks up its banner, help and term rows, tabs and pager once, typing
 * each field to its widget. The banner field carries its generic types, so callers can set
 * CommonBannerBean data and a BannerAdapter without casts.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.BannerAdapter
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import me.valmetor.base.net.bean.CommonBannerBean

/** View binding of res/layout/single_vip.xml, written by hand (the build generates none). */
class SingleVipBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    /**
     * Searches from the layout root, so ivBack and tvTitle must be unique in the whole layout.
     */
    class TitleBar(root: View) {
        val ivBack: ImageView = root.findViewById(R.id.ivBack)
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    }

    val titleBar = TitleBar(rootView)
    /**
     * The generic arguments are erased at runtime; they only fix which data and adapter the screen
     * may set.
     */
    val banner: Banner<CommonBannerBean, BannerAdapter> = rootView.findViewById(R.id.banner)
    val helpLayout: View = rootView.findViewById(R.id.helpLayout)
    val termLayout: View = rootView.findViewById(R.id.termLayout)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflated with no parent, so the caller attaches the root, and the cast requires a
         * LinearLayout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SingleVipBinding =
            SingleVipBinding(inflater.inflate(R.layout.single_vip, null, false) as LinearLayout)
    }
}
