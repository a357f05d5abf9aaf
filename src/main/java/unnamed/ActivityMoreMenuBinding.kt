/*
 * Inflates activity_more_menu and binds its title bar, pull-to-refresh container and list as
 * fields, each looked up once, in declaration order, while the binding is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R

/** View binding of res/layout/activity_more_menu.xml, written by hand (the build generates none). */
class ActivityMoreMenuBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    class TitleBar(root: View) {
        val backButton: View = root.findViewById(R.id.backButton)
        val titleText: TextView = root.findViewById(R.id.titleText)
    }

    val titleBar = TitleBar(rootView)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Needs the layout root to be a LinearLayout, or the cast throws ClassCastException; as
         * there is no parent, the root has no layout params until its caller attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMoreMenuBinding =
            ActivityMoreMenuBinding(inflater.inflate(R.layout.activity_more_menu, null, false) as LinearLayout)
    }
}
