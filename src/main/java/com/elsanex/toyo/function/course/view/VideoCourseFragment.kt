/*
 * Plays a course video above a two-tab pager and opens a comment popup from a floating button. The
 * course JSON arrives through the arguments set by newInstance. initEventAndData parses it once,
 * sets up the player with the video URL and cover image, and hands the same raw string to both
 * child tabs, which parse it again themselves. The parsed bean is kept in a field so that the
 * button's click handler can later pass its eventid to the presenter. Pause and resume go to
 * whichever player is active, full-window or inline.
 */
package com.elsanex.toyo.function.course.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_video_course.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow

class VideoCourseFragment : BaseFragment<CourseInfoPresenter>() {
    private lateinit var glideImageLoader: GlideImageLoader
    /**
     * Set only in initEventAndData; it stays null when the parsed JSON yields no data, and the
     * comment popup then gets a null event id.
     */
    private var courseBean: CourseBean? = null

    private lateinit var mAdapter: AdapterViewPager

    // 全屏时返回全屏播放器，否则返回页面内的播放器
    private fun getCurrentPlayer(): GSYVideoPlayer {
        return if (video_player.fullWindowPlayer != null) video_player.fullWindowPlayer else video_player
    }

    companion object {
        /**
         * Stores the raw JSON under the key courseInfo, which initEventAndData reads back; the
         * string is not parsed here.
         */
        fun newInstance(str: String): VideoCourseFragment {
            val fragment = VideoCourseFragment()
            val bundle = Bundle()
            bundle.putString("courseInfo", str)
            fragment.arguments = bundle
            return fragment
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initEventAndData() {
        mPresenter = CourseInfoPresenter(this)
        glideImageLoader = GlideImageLoader()
        // Hides the player's own back button; nothing in this class shows it again.
        val backButton: ImageView = video_player.backButton
        backButton.visibility = View.GONE
        val str = arguments?.getString("courseInfo")
        // Without arguments nothing is set up: no video, no tabs and no click handler on the
        // comment button.
        if (str != null) {
            val courseBean = GsonKit.jsonToBean(str, CourseDetailsBean::class.java)?.data
            this.courseBean = courseBean
            setVideo(courseBean?.video_url, courseBean?.img)
            setupViewPager(str)
            // On each click the button is hidden with the zoom_out animation before the popup
            // opens, and the dismiss listener shows it again with zoom_in. The event id is read
            // from the stored field at click time.
            RxView.clicks(fab_comment).subscribe(object : Consumer<Any> {
                override fun accept(`object`: Any) {
                    fab_comment.visibility = View.GONE
                    fab_comment.animation = AnimationUtils.loadAnimation(rxContext, R.anim.zoom_out)
                    mPresenter?.showCommentPopup(this@VideoCourseFragment.courseBean?.eventid, object : BasePopupWindow.OnDismissListener() {
                        override fun onDismiss() {
                            fab_comment.animation =
                                    AnimationUtils.loadAnimation(rxContext, R.anim.zoom_in)
                            fab_comment.visibility = View.VISIBLE
                        }
                    })
                }
            })
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_video_course, container, false)
    }

    override fun lazyLoadData() {

    }

    override fun onPause() {
        // Pauses whichever player is active, full-window or inline, before the base class handles
        // the pause; onResume resumes it the same way.
        getCurrentPlayer().onVideoPause()

        super.onPause()
    }

    override fun onResume() {
        getCurrentPlayer().onVideoResume()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun setupViewPager(mCourseInfo: String) {
        // Titles and fragments are added in matching order, so tab 0 is the course introduction
        // and tab 1 is the comments list, and both get the same raw JSON. With two pages, an
        // offscreen limit of 1 keeps both pages alive.
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        titles.add("课程介绍")
        titles.add("课程评价")
        fragments.add(VideoCourseInfoFragment.newInstance(mCourseInfo))
        fragments.add(CommentFragment.newInstance(mCourseInfo))
        mAdapter = AdapterViewPager(childFragmentManager, fragments, titles)
        viewpager.adapter = mAdapter
        viewpager.offscreenPageLimit = 1
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
        mTabLayout.tabMode = TabLayout.MODE_FIXED
    }

    private fun setVideo(videoUrl: String?, coverUrl: String?) {
        // Only a non-empty URL is passed to the player, but the cover and control settings below
        // are applied either way. The second setUp argument is true only for URLs ending in .mp4:
        // a/b.mp4 gives true and a/b.m3u8 gives false.
        if (EmptyUtils.isNotEmpty(videoUrl)) {
            if (videoUrl?.endsWith(".mp4") == true) {
                video_player.setUp(videoUrl, true, "")
            } else {
                video_player.setUp(videoUrl, false, "")
            }
        }
        // A new ImageView is created for the cover, cropped to fill, loaded through the image
        // loader and then installed as the player's thumbnail.
        val imageView = ImageView(rxContext)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        glideImageLoader.loadImage(rxContext, coverUrl, imageView)
        video_player.thumbImageView = imageView
        // Turns off touch gestures on the player; the fullscreen button is hidden as well, so the
        // user cannot open a full-window player from this screen.
        video_player.setIsTouchWiget(false)
        val fullscreenButton: ImageView = video_player.fullscreenButton
        fullscreenButton.visibility = View.GONE
    }

}
