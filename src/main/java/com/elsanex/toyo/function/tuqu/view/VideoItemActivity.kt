/*
 * Shows one video's details from the VideoBean passed as the "videoBean" intent extra: cover
 * image, time, title, view, comment and like counts, with play, comment, share and like actions
 * wired to them. Play opens VideoPlayActivity with the video URL and cover, comments open
 * VideoCommentActivity, and sharing hands the share fields to ShareHelper. A like tap goes to
 * ArticlePresenter.likeVideo, and the reply comes back through updateView as a type 3 message
 * whose LikeStatus redraws the like icon and count. Views are bound in initView, which onCreate
 * calls once the layout is set.
 */
package com.elsanex.toyo.function.tuqu.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.bean.LikeStatus
import com.elsanex.toyo.function.tuqu.bean.VideoBean
import com.elsanex.toyo.function.tuqu.presenter.ArticlePresenter
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ShareHelper
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import com.umeng.pro.GlideImageLoader
import unnamed.ViewUtils

/**
 * 视频详情页
 */
class VideoItemActivity : BaseActivity<ArticlePresenter>() {

    private val imageLoader = GlideImageLoader()

    /**
     * Assigned at construction, so the presenter exists before any click handler can call it.
     */
    init {
        mPresenter = ArticlePresenter(this)
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "视频详情"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            closeActivity(it)
        }
        // When the extra is absent the whole block is skipped and only the toolbar is bound.
        val videoBean = intent.getParcelableExtra<VideoBean>("videoBean")
        videoBean?.run {
            ViewUtils.resetImage(findViewById(R.id.video))
            imageLoader.load(this@VideoItemActivity, videoinfo.videoImg, findViewById(R.id.video))
            findViewById<AppCompatImageView>(R.id.play).setOnClickListener {
                openPlayer(this, it)
            }
            findViewById<TextView>(R.id.tv_time).text = time
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<AppCompatTextView>(R.id.tv_view_number).text = viewnumber
            findViewById<AppCompatTextView>(R.id.tv_comment).text = comment_num
            findViewById<AppCompatTextView>(R.id.tv_comment).setOnClickListener {
                openComments(this, it)
            }
            findViewById<AppCompatTextView>(R.id.tv_share).setOnClickListener {
                shareVideo(this, it)
            }
            findViewById<AppCompatTextView>(R.id.tv_give_like).text = like_num
            findViewById<AppCompatTextView>(R.id.tv_give_like).let {
                // Only the string "1" shows the red icon; any other value, null included, shows
                // the black one.
                if (userIsLike == "1") {
                    ViewUtils.setLikeIcon(it, R.drawable.ic_action_like_red)
                } else {
                    ViewUtils.setLikeIcon(it, R.drawable.ic_action_like_black)
                }
            }
            findViewById<AppCompatTextView>(R.id.tv_give_like).setOnClickListener {
                toggleLike(this, it)
            }
        }

    }


    private fun closeActivity(v: View) {
        finish()
    }

    private fun openPlayer(bean: VideoBean, view: View) {
        VideoPlayActivity.start(this, bean.videoinfo.videoUrl, bean.videoinfo.videoImg)
    }
    private fun openComments(bean: VideoBean, view: View) {
        VideoCommentActivity.start(this, bean)
    }
    private fun shareVideo(bean: VideoBean, view: View) {
        ShareHelper.share(this, bean.share_title, bean.share_img, bean.share_url, bean.share_content)
    }
    private fun toggleLike(bean: VideoBean, view: View) {
        // The icon and count are not changed here; they change only when updateView receives the
        // presenter's type 3 reply.
        mPresenter?.likeVideo(bean.vid, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_item)
        // initView runs after setContentView because every findViewById in it needs the inflated
        // layout; initData is left empty and is not called.
        initView()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 3) {
            var likeStatus: LikeStatus = message.obj as LikeStatus
            if (likeStatus.like_status == "1") {
                ViewUtils.setLikeIcon(findViewById(R.id.tv_give_like), R.drawable.ic_action_like_red)
            } else {
                ViewUtils.setLikeIcon(findViewById(R.id.tv_give_like), R.drawable.ic_action_like_black)
            }
            // The count comes from the reply's like_num and replaces the value first copied from
            // the bean.
            findViewById<AppCompatTextView>(R.id.tv_give_like).text = likeStatus.like_num.toString()
        }
    }

}
