package com.umeng.pro

import android.widget.ImageView

/**
 * Posted under "showImage" when a picture in a list is tapped: the tapped view, every picture of
 * the item and the index of the tapped one, for the screen's image viewer.
 */
class ShowPicEvent(val imageView: ImageView, val imageList: List<String>, val index: Int)
