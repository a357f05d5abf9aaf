package unnamed

import android.widget.ImageView

/**
 * Posted under "showImage" when the picture of an exposed post is tapped (ExposureAdapter): the
 * tapped view, the pictures to show and the index of the one to open first.
 */
class ShowImageEvent(val imageViews: ImageView, val imageUrls: List<String>, val position: Int)
