/*
 * Checks that the sport homepage's community tab lists the members of the community whose id the
 * homepage loaded. Setup has two other users join community 5 before the viewer signs in. The test
 * then opens the homepage, waits for its data, adds the tab fragment onto that screen and reads
 * the names out of the tab's member list.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import me.valmetor.base.net.bean.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sport community tab on the sport homepage: it lists the members of the community whose id
 * TuBu/getData gives (TuBu/CommunityUserList).
 */
@RunWith(RobolectricTestRunner::class)
class SportCommunityTest {

    private lateinit var backend: HomeBackend

    @Before
    fun setUp() {
        backend = HomeBackend(RuntimeEnvironment.getApplication())
        // Each extra user gets a token from the store and joins community 5 by calling the backend
        // with it, so the list has members besides the viewer.
        for ((phone, name) in listOf("13800000821" to "山友甲", "13800000822" to "山友乙")) {
            val user = backend.server.store().addUser(phone, name, "pw")
            backend.get("TuBu/joinCommunity", "token" to backend.server.store().issueToken(user), "community_id" to "5")
        }
        // The viewer signs in last, so the screens act as this user, who never joined and so is
        // not expected in the list.
        backend.signIn("13800000820", "户外老王")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCommunityTabListsItsMembers() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SportHomepageActivity::class.java).putExtra("extra_title", "运动")
        val screen = Robolectric.buildActivity(SportHomepageActivity::class.java, intent).setup().get()
        // The tab reads the community id the homepage loaded, so it is added only once totalData
        // has arrived.
        HomeBackend.await { screen.totalData != null }
        val tab = SportCommunityFragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvMembers).adapter as BaseQuickAdapter<*, *>
        HomeBackend.await { list.data.isNotEmpty() }
        // The expected order is the order the two users joined in setUp.
        assertEquals(listOf("山友甲", "山友乙"), list.data.map { (it as User).username })
    }
}
