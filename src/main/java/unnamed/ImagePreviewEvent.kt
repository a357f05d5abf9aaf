package unnamed

import android.widget.ImageView

/**
 * Posted on the EventBus when an image of a list row is tapped: the tapped view, the full-size
 * images of the row and the index of the tapped one, for a screen that previews them.
 */
data class ImagePreviewEvent(val view: ImageView, val images: List<String>, val position: Int)
