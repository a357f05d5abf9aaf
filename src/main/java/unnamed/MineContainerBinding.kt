/*
 * Inflates mine_container with a LinearLayout root and looks up its title bar views once, exposing
 * them as fields. The layout is inflated with no parent, so the caller attaches the returned root
 * itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R

/** View binding of res/layout/mine_container.xml, written by hand (the build generates none). */
class MineContainerBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    class TitleBar(root: View) {
        val backButton: View = root.findViewById(R.id.backButton)
        val titleText: TextView = root.findViewById(R.id.titleText)
    }

    /**
     * TitleBar searches from the layout root, so backButton and titleText must be unique in the
     * whole layout.
     */
    val titleBar = TitleBar(rootView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException if the layout's root element is not a LinearLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MineContainerBinding =
            MineContainerBinding(inflater.inflate(R.layout.mine_container, null, false) as LinearLayout)
    }
}
