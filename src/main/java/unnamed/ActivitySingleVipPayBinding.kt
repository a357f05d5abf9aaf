/*
 * Inflates activity_single_vip_pay and exposes its title bar, list and two pay buttons as fields,
 * found once while the binding is built; the pay buttons are plain Views, so only clicks and
 * visibility are reachable without a cast.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R

/** View binding of res/layout/activity_single_vip_pay.xml, written by hand (the build generates none). */
class ActivitySingleVipPayBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    /**
     * ivBack is typed ImageView, so the view with that id must be an ImageView, or the cast at
     * this assignment throws ClassCastException.
     */
    class TitleBar(root: View) {
        val ivBack: ImageView = root.findViewById(R.id.ivBack)
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    }

    val titleBar = TitleBar(rootView)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val btnWechatPay: View = rootView.findViewById(R.id.btnWechatPay)
    val btnAliPay: View = rootView.findViewById(R.id.btnAliPay)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySingleVipPayBinding =
            ActivitySingleVipPayBinding(inflater.inflate(R.layout.activity_single_vip_pay, null, false) as LinearLayout)
    }
}
