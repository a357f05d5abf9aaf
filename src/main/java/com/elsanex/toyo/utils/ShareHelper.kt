package com.elsanex.toyo.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.umeng.pro.BasePresenter2
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb

/**
 * The share panel: a link (a moment, an article, an event) to WeChat, Moments, QQ or Weibo. For
 * a piece of content the panel also offers its actions through the handler: delete for one's own,
 * report, shield and block for others'.
 */
object ShareHelper {

    /** Shares the link [url] with its title, picture and text. */
    fun share(activity: Activity, title: String?, image: String?, url: String?, content: String?) {
        show(activity, media(activity, url, image, title, content, false), null, false)
    }

    /**
     * Shares a piece of content: [subject] (its own text) stands in when there is no [content]; a
     * video is shared as a video. [handler] does the content's actions, [isSelf] tells whether the
     * user wrote it.
     */
    fun share(
        activity: Activity, url: String?, image: String?, title: String?, content: String?, subject: String?,
        handler: BasePresenter2?, isSelf: Boolean, isVideo: Boolean
    ) {
        val text = if (content.isNullOrEmpty()) subject else content
        show(activity, media(activity, url, image, title, text, isVideo), handler, isSelf)
    }

    private fun media(activity: Activity, url: String?, image: String?, title: String?, text: String?, isVideo: Boolean): BaseMediaObject {
        val media: BaseMediaObject = if (isVideo) UMVideo(url) else UMWeb(url)
        media.setTitle(title)
        media.setDescription(text)
        if (!image.isNullOrEmpty()) media.setThumb(UMImage(activity, image))
        return media
    }

    private fun show(activity: Activity, media: BaseMediaObject, handler: BasePresenter2?, isSelf: Boolean) {
        val dialog = BottomSheetDialog(activity)
        val panel = LayoutInflater.from(activity).inflate(R.layout.base_share_panel, null)
        mapOf(
            R.id.share_wechat to SHARE_MEDIA.WEIXIN,
            R.id.share_moments to SHARE_MEDIA.WEIXIN_CIRCLE,
            R.id.share_qq to SHARE_MEDIA.QQ,
            R.id.share_weibo to SHARE_MEDIA.SINA
        ).forEach { (id, platform) ->
            panel.findViewById<View>(id).setOnClickListener {
                dialog.dismiss()
                ShareAction(activity).setPlatform(platform).withMedia(media).setCallback(ShareResult).share()
            }
        }
        if (handler != null) {
            panel.findViewById<View>(R.id.share_actions).visibility = View.VISIBLE
            val actions = mapOf<Int, () -> Unit>(
                R.id.share_report to { handler.report(activity) },
                R.id.share_shield to { handler.shield() },
                R.id.share_block to { handler.block() },
                R.id.share_delete to { handler.delete() }
            )
            actions.forEach { (id, action) ->
                val view = panel.findViewById<View>(id)
                view.visibility = if ((id == R.id.share_delete) == isSelf) View.VISIBLE else View.GONE
                view.setOnClickListener {
                    dialog.dismiss()
                    action()
                }
            }
        }
        panel.findViewById<View>(R.id.share_cancel).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(panel)
        dialog.show()
    }

    private object ShareResult : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}

        override fun onResult(platform: SHARE_MEDIA) {
            ToastUtils.show("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.show("分享失败：" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.show("分享已取消")
        }
    }
}
