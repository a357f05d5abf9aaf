package unnamed

import android.widget.ImageView

/**
 * Posted by PersonImagePopup's big-picture button: the user's images, the tapped view and the
 * index of the image to open first.
 */
class PreviewImageEvent(val images: List<String>, val imageView: ImageView, val position: Int)
