/*
 * Drives the guide screen under Robolectric against a HomeBackend test server, signed in as one
 * user. The guide's list shows the server's parts, each with its first articles; the "更多" click
 * starts the list screen for one part, built from that intent, whose list then shows the part's
 * articles.
 */
package com.elsanex.toyo.function.refactor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.net.bean.RefactorDataBean
import me.valmetor.base.net.bean.RefactorItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The guide ("单身重构指南"): its parts with their first articles, and one part's articles. */
@RunWith(RobolectricTestRunner::class)
class RefactorGuideTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // Signed in before the screen opens, since the screen loads from the server when created.
        backend.signIn("13800001701", "小南")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theGuidesPartsAndAPartsArticlesShow() {
        val guide = Robolectric.buildActivity(RefactorActivity::class.java).setup().get()
        val parts = guide.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { parts.data.isNotEmpty() }
        // The server's two parts in order, each row one part.
        assertEquals(listOf("认识自己", "走出去"), parts.data.map { (it as RefactorDataBean).type_title })
        // Each part carries its first articles; the second part has one.
        assertEquals(listOf("第一次参加徒步活动"), (parts.data[1] as RefactorDataBean).items.map { it.title })

        // "更多" of the first part.
        parts.onItemChildClickListener!!.onItemChildClick(parts, View(guide).apply { id = R.id.tvMore }, 0)
        // The call above hands the listener a bare View with the tvMore id, so the listener's
        // check on the view id takes the "更多" branch for part 0 and starts the list screen.
        val part = Robolectric.buildActivity(RefactorListActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        val articles = part.findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { articles.data.isNotEmpty() }
        // The first part's articles, in the server's order.
        assertEquals(listOf("一个人徒步时在想什么", "写给自己的周末清单"), articles.data.map { (it as RefactorItem).title })
    }
}
