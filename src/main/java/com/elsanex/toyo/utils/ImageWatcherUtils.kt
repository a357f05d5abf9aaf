package com.elsanex.toyo.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import me.valmetor.base.tools.json.GsonKit

/**
 * Shows pictures full screen over the activity: the tapped one first, the others a swipe away,
 * "n/total" at the bottom. A tap or the back key closes the viewer; a screen's back handling asks
 * [handleBackPressed] first.
 */
class ImageWatcherUtils(private val activity: Activity) {

    private var watcher: View? = null

    val isShowing: Boolean
        get() = watcher != null

    /** Shows [urls], starting at [position]; [imageView] is the tapped thumbnail, shown while the big one loads. */
    fun show(imageView: ImageView?, urls: List<String>?, position: Int) {
        if (urls.isNullOrEmpty()) return
        close()
        val start = position.coerceIn(0, urls.size - 1)
        val thumbnail = imageView?.drawable
        val root = FrameLayout(activity).apply {
            setBackgroundColor(Color.BLACK)
            isClickable = true
        }
        val indicator = TextView(activity).apply {
            setTextColor(Color.WHITE)
            text = "${start + 1}/${urls.size}"
            visibility = if (urls.size > 1) View.VISIBLE else View.GONE
        }
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, index: Int): Any {
                val page = ImageView(activity)
                page.scaleType = ImageView.ScaleType.FIT_CENTER
                page.setOnClickListener { close() }
                var request = Glide.with(activity).load(urls[index])
                if (index == start && thumbnail != null) request = request.placeholder(thumbnail)
                request.into(page)
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return page
            }

            override fun destroyItem(container: ViewGroup, index: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.currentItem = start
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                indicator.text = "${index + 1}/${urls.size}"
            }
        })
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(indicator, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ).apply { bottomMargin = (32 * activity.resources.displayMetrics.density).toInt() })
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        watcher = root
    }

    /** Shows one picture; a JSON array of URLs is shown as that list, from its first picture. */
    fun show(imageView: ImageView?, url: String?) {
        if (url.isNullOrEmpty()) return
        val urls = if (url.trimStart().startsWith("[")) {
            GsonKit.jsonToList(url, String::class.java)
        } else {
            listOf(url)
        }
        show(imageView, urls, 0)
    }

    fun showImage(imageView: ImageView?, url: String?) = show(imageView, url)

    fun showImages(imageView: ImageView?, urls: List<String>?, position: Int) = show(imageView, urls, position)

    fun showPic(imageView: ImageView?, urls: List<String>?, position: Int) = show(imageView, urls, position)

    fun showPic(imageView: ImageView?, url: String?) = show(imageView, url)

    fun previewImages(urls: List<String>?, position: Int, imageView: ImageView?) = show(imageView, urls, position)

    /**
     * Back handling: true when no picture is shown (the screen may go back); otherwise the viewer
     * closes and false is returned.
     */
    fun handleBackPressed(): Boolean {
        if (watcher == null) return true
        close()
        return false
    }

    fun shouldExit(): Boolean = handleBackPressed()

    fun canGoBack(): Boolean = handleBackPressed()

    fun canBack(): Boolean = handleBackPressed()

    fun canClose(): Boolean = handleBackPressed()

    fun tryCloseWatcher(): Boolean = handleBackPressed()

    private fun close() {
        val view = watcher ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        watcher = null
    }
}
