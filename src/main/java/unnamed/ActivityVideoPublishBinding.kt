/*
 * Inflates activity_video_publish and holds its title bar with its right-hand action, the title
 * input, an image preview, a video preview and a duration label, each looked up once, in
 * declaration order, while the binding is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elsanex.toyo.R

/** View binding of res/layout/activity_video_publish.xml, written by hand (the build generates none). */
class ActivityVideoPublishBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    /** The screen's title bar: back, title and the "publish" action on the right. */
    class TitleBar(root: View) {
        val back: View = root.findViewById(R.id.back)
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
        val tvRight: TextView = root.findViewById(R.id.tvRight)
    }

    val titleBar = TitleBar(rootView)
    val etTitle: EditText = rootView.findViewById(R.id.etTitle)
    val ivImage: ImageView = rootView.findViewById(R.id.ivImage)
    val ivVideo: ImageView = rootView.findViewById(R.id.ivVideo)
    val tvDuration: TextView = rootView.findViewById(R.id.tvDuration)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Requires a LinearLayout at the root of activity_video_publish; any other root makes the
         * cast throw.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVideoPublishBinding =
            ActivityVideoPublishBinding(inflater.inflate(R.layout.activity_video_publish, null, false) as LinearLayout)
    }
}
