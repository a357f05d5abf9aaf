package com.elsanex.toyo.utils

import android.app.Activity
import com.elsanex.toyo.function.share.ShareParams

/**
 * Sharing from the audio screens (a recording, an audio comment) through the share panel.
 */
object ShareUtils {

    /**
     * Shares the link [url] with its picture [image], [title] and [content]. Type 1 shares a piece
     * of content: the panel also offers its actions from [shareParams]; type 0 shares the link alone.
     */
    fun share(
        activity: Activity, type: Int, image: String?, title: String?, content: String?, url: String?,
        shareParams: ShareParams? = null
    ) {
        if (type == 1 && shareParams != null) {
            ShareHelper.share(activity, url, image, title, content, shareParams.subject, shareParams.handler,
                shareParams.isSelf, shareParams.isVideo)
        } else {
            ShareHelper.share(activity, title, image, url, content)
        }
    }
}
