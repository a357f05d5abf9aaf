/*
 * Sizes an ImageView from a stored width and height, measured against its container's width.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.widget.FrameLayout
import android.widget.ImageView

class ImageSizeRunnable(private val avatar: InviteInfo.Invite.Author.Avatar2,
                                private val frameContent: FrameLayout,
                                private val imageView: ImageView) : Runnable {

    override fun run() {
        // Width is parsed from largeUrl and height from url; if either is null, the method returns
        // without resizing.
        val imageW = Integer.parseInt(avatar.largeUrl ?: return)
        val imageH = Integer.parseInt(avatar.url ?: return)
        var videoWidth: Int
        var videoHeight: Int
        // For example, 900x200 in a 600-wide frame: 900 > 600, so the view becomes 300 wide by 500
        // high.
        if (imageW > imageH * 3) {
            videoWidth = frameContent.width / 2
            videoHeight = videoWidth * 5 / 3
        } else if (imageW < imageH) {
            videoWidth = frameContent.width * 3 / 4
            videoHeight = videoWidth * 3 / 4
        } else {
            videoWidth = frameContent.width / 2
            videoHeight = videoWidth * imageW / imageH
        }
        imageView.layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)
    }
}
