/*
 * Robolectric tests that start the match-filter screen with a chosen match kind, tap its start
 * control and check which screen it opens next. Each test gets a fresh PeopleBackend, and setUp
 * signs in a user whose sex and is_cp values are set first. startMatch builds the screen and taps
 * start, so any other user must be registered before it is called. Server answers arrive on
 * another thread, so each check polls with PeopleBackend.await before reading the started intent,
 * and tearDown stops the backend after every test.
 */
package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.person.view.UserProfileActivity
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

/**
 * Matching by a chosen kind (约步匹配, as the match-type dialog opens it): a match opens the
 * matched user's profile in match mode; with nobody left to match, the no-match screen.
 */
@RunWith(RobolectricTestRunner::class)
class YuebuMatchFilterTest {

    /**
     * Created in setUp and stopped in tearDown, so no user or server state carries over between
     * tests.
     */
    private lateinit var backend: PeopleBackend

    @Before
    fun setUp() {
        backend = PeopleBackend(RuntimeEnvironment.getApplication())
        val me = backend.register("13800000631", "小明")
        // Set before signIn, because signIn converts the map to JSON at that moment; values added
        // later would not reach the signed-in UserInfo.
        me["sex"] = "1"
        me["is_cp"] = "1"
        backend.signIn(me)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Builds the filter screen with type id "1", the kind's name and business type 1, then taps
     * start; the caller awaits the outcome.
     */
    private fun startMatch(): YuebuMatchFilterActivity {
        val screen = Robolectric.buildActivity(YuebuMatchFilterActivity::class.java, Intent()
                .putExtra("filter_type_id", "1").putExtra("filter_type_name", "约步匹配").putExtra("extra_business_type", 1)).setup().get()
        screen.findViewById<TextView>(R.id.tvStartMatch).performClick()
        return screen
    }

    @Test
    fun aMatchOpensTheMatchedUsersProfile() {
        // Registered before startMatch so this user already exists when the match request goes
        // out; sex "2" differs from the signed-in user's "1".
        val other = backend.register("13800000632", "小红")
        other["sex"] = "2"
        val screen = startMatch()
        // Peeking leaves the intent queued so the next line can take it; reading it at once would
        // find nothing, since the start follows the server's answer.
        PeopleBackend.await { shadowOf(screen).peekNextStartedActivity() != null }
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("isMatchAction", false))
        // Builds the profile from the very intent the filter started, so the check covers the
        // extras it was given.
        val result = Robolectric.buildActivity(UserProfileActivity::class.java, started).setup().get()
        PeopleBackend.await { result.findViewById<TextView>(R.id.tv_name).text.toString() == "小红" }
    }

    @Test
    fun nobodyToMatchOpensTheNoMatchScreen() {
        // Only the signed-in user exists here, so the filter has nobody to match.
        val screen = startMatch()
        PeopleBackend.await { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(CpNoMatchActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
