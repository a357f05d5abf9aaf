/*
 * Runs the moment page against a local EventsBackend. Each test signs a user in, builds
 * TubuFriendActivity through Robolectric, and waits with EventsBackend.await for the tabs loaded
 * from the server. It then opens the post dialog and finds it again by its fragment tag. The first
 * test posts a moment and checks it in two places: the server's square listing for type 1, and the
 * list of the MomentFragment whose typeId is 1. The second test closes the dialog at once and lets
 * the main looper run past the keyboard's delay. A new backend is built before each test and
 * stopped after it.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.google.android.material.tabs.TabLayout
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
import java.time.Duration

/**
 * The 交友 page: its tabs are the kinds of moments the server offers; a moment posted from the
 * page's post button goes to the current kind and shows in that tab's list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnerMomentTest {

    /**
     * Made in setUp and stopped in tearDown; the tests reach the server only through its signIn
     * and get.
     */
    private lateinit var backend: EventsBackend

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
    }

    /**
     * JUnit runs this after every test, whether it passed or failed, so the backend never stays
     * running into the next test.
     */
    @After
    fun tearDown() = backend.stop()

    @Test
    fun postAMomentUnderTheFirstKind() {
        // signIn returns the user's record as a map; its token is needed later to read the square
        // as this user.
        val token = backend.signIn("13800000041", "小禾")["token"] as String
        val page = Robolectric.buildActivity(TubuFriendActivity::class.java).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.mTabLayout)
        // The tabs come from the server asynchronously, so the test waits for all three before
        // reading the first tab's label.
        EventsBackend.await { tabs.tabCount == 3 }
        assertEquals("爬山", tabs.getTabAt(0)!!.text.toString())

        // ibPost opens PostMomentDialog, which is added under the tag looked up below.
        page.findViewById<View>(R.id.ibPost).performClick()
        // Waiting for the fragment's view, and not only for the fragment, keeps requireView from
        // throwing in the next steps.
        EventsBackend.await { page.supportFragmentManager.findFragmentByTag("PostMomentDialog")?.view != null }
        val dialog = page.supportFragmentManager.findFragmentByTag("PostMomentDialog") as PostMomentDialog
        // the dialog opens the keyboard 500 ms after it shows; a user types after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The text goes straight into etContent; no key events are sent.
        dialog.requireView().findViewById<AppCompatEditText>(R.id.etContent).setText("周末想找人一起爬宝石山")
        dialog.requireView().findViewById<AppCompatButton>(R.id.btnPost).performClick()
        // The dialog leaving the fragment manager is the page-side sign that the post has
        // finished.
        EventsBackend.await { page.supportFragmentManager.findFragmentByTag("PostMomentDialog") == null }

        // Page 1 of type 1 is read back with the signed-in user's token, and the new moment is
        // expected at index 0.
        val posted = backend.get("JiaoYou/square", "type=1&page=1&token=$token").getAsJsonArray("data")
        assertEquals("周末想找人一起爬宝石山", posted[0].asJsonObject["subject"].asString)
        // first throws NoSuchElementException if no MomentFragment with typeId 1 is attached,
        // which fails the test.
        val list = page.supportFragmentManager.fragments.filterIsInstance<MomentFragment>().first { it.typeId == 1 }
        // The adapter's generic types are erased at runtime, so this cast cannot be checked; the
        // annotation only silences the warning.
        @Suppress("UNCHECKED_CAST")
        val moments = list.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as BaseQuickAdapter<Moment, *>
        // The tab's list fills asynchronously after the post, so the test polls for the subject
        // instead of asserting at once.
        EventsBackend.await { moments.data.any { it.subject == "周末想找人一起爬宝石山" } }
    }

    @Test
    fun theDialogClosedAtOnceLeavesThePageStanding() {
        // Only a signed-in user is set up here; the returned token is not used.
        backend.signIn("13800000042", "小苗")
        val page = Robolectric.buildActivity(TubuFriendActivity::class.java).setup().get()
        EventsBackend.await { page.findViewById<TabLayout>(R.id.mTabLayout).tabCount == 3 }
        page.findViewById<View>(R.id.ibPost).performClick()
        EventsBackend.await { page.supportFragmentManager.findFragmentByTag("PostMomentDialog")?.view != null }
        val dialog = page.supportFragmentManager.findFragmentByTag("PostMomentDialog") as PostMomentDialog
        // The close is pressed before the 500 ms keyboard delay has run.
        dialog.requireView().findViewById<View>(R.id.ibClose).performClick()
        // the keyboard's delayed opening comes after the dialog is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Reaching this assert means the delayed keyboard call ran on a closed dialog without
        // throwing, and the dialog's tag must still be gone.
        assertEquals(null, page.supportFragmentManager.findFragmentByTag("PostMomentDialog"))
    }
}
