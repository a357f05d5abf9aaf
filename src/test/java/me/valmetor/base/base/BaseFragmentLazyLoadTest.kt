/*
 * Hosts two instances of a minimal BaseFragment in a ScrollableViewPager inside a BaseActivity and
 * records, for each fragment, the calls to its set-up and load hooks. The offscreen limit covers
 * both pages, so both views are built at start and both run initEventAndData, while only the page
 * shown runs lazyLoadData. Moving between pages afterwards shows that each page loads once,
 * however often it is shown again.
 */
package me.valmetor.base.base

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.view.ScrollableViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pages of a pager (the main screen's tabs) set themselves up when their view exists and load
 * their data only when first shown, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentLazyLoadTest {

    class PageFragment : BaseFragment<BasePresenter<*>>() {
        /**
         * Records hook calls in order, so a repeated or missing call shows up in the list that is
         * compared.
         */
        val calls = ArrayList<String>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)

        override fun initEventAndData() {
            calls.add("init")
        }

        override fun lazyLoadData() {
            calls.add("load")
        }
    }

    class PagerActivity : BaseActivity<BasePresenter<*>>() {
        val pages = listOf(PageFragment(), PageFragment())
        lateinit var pager: ScrollableViewPager

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.elsanex.toyo.R.style.AppTheme)
            super.onCreate(savedInstanceState)
            pager = ScrollableViewPager(this)
            // Fragments are added into their container by view id, so the pager needs a real one.
            pager.id = View.generateViewId()
            setContentView(pager)
            // Called after setContentView because it uses pager.
            initView()
        }

        override fun initView() {
            pager.adapter = AdapterViewPager(supportFragmentManager, pages as List<Fragment>)
            // A limit of two keeps both pages built at once, so the second page's view exists
            // before it is ever shown.
            pager.offscreenPageLimit = pages.size
            // Pages change only through currentItem below, not by swipes.
            pager.setScrollable(false)
        }

        override fun initData() {}
    }

    @Test
    fun pageLoadsWhenFirstShownOnly() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        // Idling runs the pager's pending fragment work, so the calls are recorded before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        val (first, second) = activity.pages

        assertEquals(listOf("init", "load"), first.calls)
        assertEquals(listOf("init"), second.calls)

        activity.pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // Back to the first page, which must not load again.
        activity.pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        activity.pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("init", "load"), first.calls)
        assertEquals(listOf("init", "load"), second.calls)
    }
}
