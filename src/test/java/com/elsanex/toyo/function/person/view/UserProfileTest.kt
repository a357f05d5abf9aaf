/*
 * Drives the user profile screen under Robolectric against a PeopleBackend test server. setUp
 * registers two users, stores a city on the second and signs in as the first, so every test looks
 * at another user's profile, opened by that user's uid. Each test acts on the screen, polls with
 * PeopleBackend.await until the server's answer shows, and where server state matters it opens a
 * fresh profile to read that state back. tearDown stops the backend after each test.
 */
package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.adapter.AllMyDynamicAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.net.URLEncoder

/**
 * Viewing someone's profile (user/UserDetails) and following them from it (Attention/Attention);
 * blocking them from its popup (user/blackuser) loads the profile again, so the popup then offers
 * to unblock. The profile lists the moments the user posted to the square (square/userSquare).
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

    /**
     * A fresh server per test, created in setUp and stopped in tearDown.
     */
    private lateinit var backend: PeopleBackend
    private lateinit var me: Map<String, Any>
    /**
     * Mutable so setUp can write user_city into it; the first test expects that city on the
     * profile.
     */
    private lateinit var other: MutableMap<String, Any>

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        me = backend.register("13800000011", "小明")
        other = backend.register("13800000012", "小红")
        other["user_city"] = "杭州"
        // Signing in only after both users are registered makes the session the first user's, so
        // the profile viewed is always someone else's.
        backend.signIn(me)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun profileShowsTheUserAndFollowsThem() {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", other["uid"] as String)).setup().get()
        // The safe calls let the poll run before the layout or the loaded name exists; it ends
        // once the server's name has been bound.
        PeopleBackend.await { profile.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "小红" }
        assertEquals("杭州", profile.findViewById<TextView>(R.id.tv_city).text.toString())
        val follow = profile.findViewById<TextView>(R.id.tvFollow)
        // Before following, the button offers to follow.
        assertEquals("关注TA", follow.text.toString())

        follow.performClick()
        PeopleBackend.await { follow.text.toString() == "邀请关注" }
        // followed on the server too: the next profile load says so
        val again = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", other["uid"] as String)).setup().get()
        // A new activity loads the profile from the server again, so this label shows that the
        // follow was stored there and not only flipped on screen.
        PeopleBackend.await { again.findViewById<TextView>(R.id.tvFollow).text.toString() == "邀请关注" }
        assertTrue(again.findViewById<TextView>(R.id.tvSendMsg).isEnabled)
    }

    @Test
    fun blockingTheUserRefreshesTheProfile() {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", other["uid"] as String)).setup().get()
        PeopleBackend.await { profile.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "小红" }
        val app = RuntimeEnvironment.getApplication()
        profile.findViewById<View>(R.id.iv_right).performClick()
        // The popup is read from the application shadow; waiting covers a popup shown after the
        // click returns.
        PeopleBackend.await { shadowOf(app).latestPopupWindow?.isShowing == true }
        // Kept so the later check can tell the popup built after the reload from this one.
        val popup = shadowOf(app).latestPopupWindow
        assertEquals("拉黑该用户", popup.contentView.findViewById<TextView>(R.id.tv_shield).text.toString())

        popup.contentView.findViewById<View>(R.id.tv_shield).performClick()
        // A disabled message button is the sign that the profile was loaded again with the user
        // blocked.
        PeopleBackend.await { !profile.findViewById<TextView>(R.id.tvSendMsg).isEnabled }
        Thread.sleep(1000) // the more button takes one tap a second
        profile.findViewById<View>(R.id.iv_right).performClick()
        // The identity check makes sure the popup is a new one built from the reloaded profile,
        // not the old one still showing.
        PeopleBackend.await { shadowOf(app).latestPopupWindow !== popup && shadowOf(app).latestPopupWindow?.isShowing == true }
        // The block row's label has turned into its unblock form.
        assertEquals("取消拉黑", shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_shield).text.toString())
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen that holds two of the drafted rows
    fun profileListsTheUsersSquareMoments() {
        // Posts two moments as the other user with plain GETs to the test server, subjects
        // URL-encoded as UTF-8; readText sends the request and waits for the answer.
        for (s in listOf("宝石山看日出", "九溪十八涧")) URL(backend.server.url() + "square/insertSquare?token=" + other["token"] + "&subject=" + URLEncoder.encode(s, "UTF-8")).readText()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
                Intent().putExtra("extra_user_uid", other["uid"] as String)).setup().get()
        val list = profile.findViewById<RecyclerView>(R.id.rvList)
        val moments = list.adapter as AllMyDynamicAdapter
        PeopleBackend.await { moments.data.size == 2 }
        // Compared as sets so the order the server returns does not matter; both moments must
        // carry the "square" type.
        assertEquals(setOf("宝石山看日出" to "square", "九溪十八涧" to "square"), moments.data.map { it.content to it.dynamicType }.toSet())
        // scrolled to the end, both rows show at once (a full-height row showed alone)
        list.scrollToPosition(moments.itemCount - 1)
        // Counts laid-out children that contain the more button, i.e. moment rows; with the
        // h1000dp screen both rows must be laid out at once.
        PeopleBackend.await { (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.moreIv) != null } == 2 }
    }
}
