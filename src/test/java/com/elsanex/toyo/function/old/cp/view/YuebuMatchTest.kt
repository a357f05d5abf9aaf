/*
 * Robolectric tests of the CP match list and the recommendation cards, each backed by a fresh
 * PeopleBackend. Each test registers its own users under distinct phone numbers and signs one in
 * before opening any screen. The first test asks the server for a match directly, then opens the
 * list with the "筛选列表" title, waits for a "cp_list" row and follows its click into the result
 * screen. The second keeps a recommended card with 备选 on IntelligentMatchActivity and then expects
 * that user among the list's "ready_list" rows. Each wait polls the main looper through
 * PeopleBackend.await, because answers come back from the server's thread.
 */
package com.elsanex.toyo.function.old.cp.view

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.adapter.CpList2Adapter
import com.elsanex.toyo.function.person.view.PeopleBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * CP matching: the list of my matches (as IntelligentMatch's "筛选列表" opens it) shows the user
 * a match found, and tapping them opens the match result with their card; a recommended card kept
 * with 备选 shows in the list's 备选.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YuebuMatchTest {

    /**
     * Set up without a signed-in user; each test registers and signs in its own.
     */
    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun matchListOpensTheResult() {
        val me = backend.register("13800000071", "小明")
        me["sex"] = "1"
        me["is_cp"] = "1"
        backend.signIn(me)
        // No sex is set for this user, unlike the signed-in one.
        val other = backend.register("13800000072", "小红")
        // a match, as the filter's loading screen asks for it
        assertEquals(other["uid"], org.json.JSONObject(URL(backend.server.url() + "cp/matchcp?token=${me["token"]}").readText()).getString("uid"))

        // The title extra selects the list as IntelligentMatch's "筛选列表" opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), YuebuMatchActivity::class.java).putExtra("extra_title", "筛选列表")
        val list = Robolectric.buildActivity(YuebuMatchActivity::class.java, intent).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.rvCpList).adapter as CpList2Adapter
        // The adapter mixes row types, for example "cp_list" and "ready_list", so the wait looks
        // for the type under test rather than for any data.
        PeopleBackend.await { adapter.data.any { it.type == "cp_list" } }
        // This position is used both for the name check and for the click that follows.
        val position = adapter.data.indexOfFirst { it.type == "cp_list" }
        assertEquals("小红", adapter.data[position].name)

        // Calls the adapter's click listener directly, passing the RecyclerView as the clicked
        // view, instead of laying out and tapping a row.
        adapter.onItemClickListener.onItemClick(adapter, list.findViewById(R.id.rvCpList), position)
        // Read without waiting: the test expects the click to start the result screen
        // synchronously.
        val started = shadowOf(list).nextStartedActivity
        // The result screen is expected to take the matched user's uid in the "cid" extra.
        assertEquals(other["uid"], started.getStringExtra("cid"))
        val result = Robolectric.buildActivity(YuebuMatchResultActivity::class.java, started).setup().get()
        PeopleBackend.await { result.findViewById<TextView>(R.id.tvName).text.toString() == "小红" }
    }

    @Test
    fun aRecommendedCardIsKeptAsAnOption() {
        val me = backend.register("13800000073", "小刚")
        me["sex"] = "1"
        me["is_cp"] = "1"
        backend.signIn(me)
        // The only other registered user, so the cards are expected to show this one.
        backend.register("13800000074", "小兰")

        val cards = Robolectric.buildActivity(IntelligentMatchActivity::class.java).setup().get()
        PeopleBackend.await { cards.findViewById<TextView>(R.id.tvUsername).text.toString() == "小兰" }
        cards.findViewById<TextView>(R.id.tvAlternate).performClick()
        // The toast is the only sign the keep request finished before the list is opened.
        PeopleBackend.await { ShadowToast.getTextOfLatestToast() == "已加入备选" }

        val intent = Intent(RuntimeEnvironment.getApplication(), YuebuMatchActivity::class.java).putExtra("extra_title", "筛选列表")
        val list = Robolectric.buildActivity(YuebuMatchActivity::class.java, intent).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.rvCpList).adapter as CpList2Adapter
        PeopleBackend.await { adapter.data.any { it.type == "ready_list" } }
        // Exactly one kept option is expected, the card kept above.
        assertEquals(listOf("小兰"), adapter.data.filter { it.type == "ready_list" }.map { it.name })
    }
}
