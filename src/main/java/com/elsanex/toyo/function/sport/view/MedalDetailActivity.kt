/*
 * Shows each URL from the imgUrls extra as a page and opens at the position extra. The enter
 * transition waits until the pager has laid out. The shared element callback points the transition
 * at the current page's photo view, and both finish paths set the result before the exit
 * transition runs.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elsanex.toyo.R

/**
 * The user's medals large, one page each (ImageViewerFragment), opened at the tapped one. On the
 * way back it tells MedalActivity which medal is showing ("backMedalIndex"), so the image returns
 * to that medal's place in the grid.
 */
class MedalDetailActivity : AppCompatActivity() {

    private lateinit var imgUrls: ArrayList<String>
    private lateinit var viewPager: ViewPager
    /**
     * Filled by getItem, so it holds only the pages the adapter has created, keyed by position.
     */
    private val fragments = HashMap<Int, ImageViewerFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medal_detail)
        supportPostponeEnterTransition()
        imgUrls = intent.getStringArrayListExtra("imgUrls") ?: arrayListOf()
        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = imgUrls.size

            override fun getItem(position: Int): Fragment =
                ImageViewerFragment.newInstance(imgUrls[position]).also { fragments[position] = it }
        }
        viewPager.currentItem = intent.getIntExtra("position", 0)
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                val current = viewPager.currentItem
                // The mapping is replaced only when the current page has a view, with the image
                // URL as the transition name; otherwise the default mapping stays.
                fragments[current]?.view?.let {
                    sharedElements.clear()
                    sharedElements[imgUrls[current]] = fragments[current]!!.getPhotoView()
                }
            }
        })
        // Posting waits until the pager has been laid out before the postponed transition starts.
        viewPager.post { supportStartPostponedEnterTransition() }
    }

    override fun supportFinishAfterTransition() {
        // Example: opened at position 2 and swiped to 4, the result carries backMedalIndex 4.
        setResult(RESULT_OK, Intent().putExtra("backMedalIndex", viewPager.currentItem))
        super.supportFinishAfterTransition()
    }

    override fun finishAfterTransition() {
        setResult(RESULT_OK, Intent().putExtra("backMedalIndex", viewPager.currentItem))
        super.finishAfterTransition()
    }
}
