/*
 * Tests the sign-up paths that start from the event page under Robolectric. Each test signs one
 * user in through EventsBackend and builds MainActActivity with the event's list JSON as its
 * extra_event_url extra. It clicks apply and follows whatever the page starts, taking the recorded
 * intent from the page's shadow and building that activity itself. Outcomes are checked on screen
 * (toasts, finishing forms, row contents) and on the server through signedUp and the server's
 * store. The coin test writes a balance into the map signIn returned and later reads 30 back from
 * it, so that map is the record the server charges.
 */
package com.elsanex.toyo.function.event.view

import android.app.Application
import android.content.Intent
import android.view.View
import backend.PeopleRoutes
import android.widget.EditText
import android.widget.RadioButton
import com.google.gson.JsonParser
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.careeritem.function.counseling.adapter.EventUserCardAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.view.HomeBackend
import com.elsanex.toyo.function.old.trends.view.CreateChatMemberActivity
import com.elsanex.toyo.function.person.view.PeopleBackend
import com.elsanex.toyo.function.selfwalking.view.YuebuCommunityActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Signing up for an activity from its page: the apply button opens the sign-up form, and the form
 * signs the user up — at once for a free activity, from the coin balance for a coin-priced one.
 * A CP members' activity offers a user who is no CP member to open the membership instead; a
 * community activity opens its park's 约步 community.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventSignUpTest {

    private lateinit var backend: EventsBackend
    private lateinit var user: Map<String, Any>

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
        // The whole map is kept, not only its token, because coinActivityPaysFromTheBalance edits
        // and rereads its balance.
        user = backend.signIn("13800000001", "小明")
    }

    // The event page stays on the app's event bus until it is destroyed, and would take later
    // tests' posts: close it as the app would.
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun tearDown() {
        // Pause, stop and destroy run in the order the framework would use, so each page
        // unregisters as it would on close.
        opened.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    private fun token() = user["token"] as String

    /** The event page for the activity as the lists hand it over, then its apply button. */
    private fun applyFromEventPage(eventId: String): CustomActApplyActivity {
        // eventJson picks this id out of the server's event list, so the page gets the JSON a list
        // row would hand it; an id not in that list makes first() throw.
        val eventJson = backend.eventJson(eventId, token())
        val page = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", eventJson)).setup().also { opened += it }.get()
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        val form = shadowOf(page).nextStartedActivity
        // Checking the started component first makes a wrong target fail here with both class
        // names, not later with a missing view.
        assertEquals(CustomActApplyActivity::class.java.name, form.component!!.className)
        return Robolectric.buildActivity(CustomActApplyActivity::class.java, form).setup().get()
    }

    /** The sign-up cards of 3011, in 约步推荐, as its event page's apply button opens them. */
    private fun cardForm(): UserJoinActivity {
        // 3011 is fetched with the same menu query that signingTwoPeopleUpCountsBoth uses for the
        // list holding it.
        val page = Robolectric.buildActivity(MainActActivity::class.java, Intent().putExtra("extra_event_url",
                backend.eventJson("3011", token(), "&secid=1&threeid=37"))).setup().also { opened += it }.get()
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        return Robolectric.buildActivity(UserJoinActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
    }

    /**
     * Fills name and phone, then applies; the coin test calls it twice on the same form, the
     * second time after the first attempt was refused.
     */
    private fun submit(form: CustomActApplyActivity) {
        form.findViewById<EditText>(R.id.etName).setText("王小明")
        form.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        form.findViewById<AppCompatTextView>(R.id.btnApply).performClick()
    }

    @Test
    fun freeActivitySignsUpAtOnce() {
        val form = applyFromEventPage("3001")
        submit(form)
        // A successful sign-up finishes the form, so isFinishing signals that the server's answer
        // came back before the server is queried.
        EventsBackend.await { form.isFinishing }
        assertTrue(backend.signedUp("3001", token()))
    }

    @Test
    fun coinActivityPaysFromTheBalance() {
        val form = applyFromEventPage("3002")
        submit(form)
        // The first attempt runs with the balance the user was created with, which the server
        // refuses; the toast is matched by substring, not by equality.
        EventsBackend.await { ShadowToast.getTextOfLatestToast()?.contains("徒徒币不足") == true }
        assertFalse(backend.signedUp("3002", token()))

        (user as MutableMap<String, Any>)["balance"] = 50.0
        submit(form)
        EventsBackend.await { form.isFinishing }
        assertTrue(backend.signedUp("3002", token()))
        // 50 before and 30 after means the activity cost 20 coins, deducted by the server in the
        // same map.
        assertEquals(30, (user["balance"] as Number).toInt())
    }

    @Test
    fun cpActivityOffersTheCpMembership() {
        val page = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", backend.eventJson("3009", token()))).setup().also { opened += it }.get()
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        // For this activity the apply click shows a dialog instead of the form; tapping its action
        // starts the membership screen.
        PeopleBackend.tapDialogAction("去开通")
        val asked = shadowOf(page).nextStartedActivity
        assertEquals("cp_vip", asked.getStringExtra("extra_event_type"))
        val membership = Robolectric.buildActivity(CreateChatMemberActivity::class.java, asked).setup().get()
        // Picks the third plan row and then pays.
        membership.findViewById<View>(R.id.rl_three).performClick()
        membership.findViewById<View>(R.id.tv_pay).performClick()
        // Payment cannot go through in the test environment, so the screen reports failure after
        // the order request has already reached the server.
        EventsBackend.await { ShadowToast.getTextOfLatestToast() == "支付失败！微信支付不可用" }
        // single() requires exactly one order, and its month value ties it to the plan row that
        // was picked.
        assertEquals("6", PeopleRoutes.orders(backend.server.store()).single()["month"])
        // The failed payment leaves the user outside the activity.
        assertFalse(backend.signedUp("3009", token()))
    }

    @Test
    fun aCommunityActivityOpensItsParksCommunity() {
        // as a park's activity list opens it, with the park
        val page = Robolectric.buildActivity(MainActActivity::class.java, Intent().putExtra("parkId", "701")
                .putExtra("extra_event_url", backend.eventJson("3010", token()))).setup().also { opened += it }.get()
        // For this activity the apply click starts the community screen instead of a form, passing
        // on the parkId the page itself was started with.
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        val community = shadowOf(page).nextStartedActivity
        assertEquals(YuebuCommunityActivity::class.java.name, community.component!!.className)
        assertEquals("701", community.getStringExtra("parkId"))
    }

    @Test
    fun signingTwoPeopleUpCountsBoth() {
        val menu = "&secid=1&threeid=37" // 约步推荐, the list that holds 3011
        val page = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", backend.eventJson("3011", token(), menu))).setup().also { opened += it }.get()
        page.findViewById<AppCompatTextView>(R.id.tvApply).performClick()
        val join = Robolectric.buildActivity(UserJoinActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // Cards are a RecyclerView whose rows write into the adapter's data.
        val cards = join.findViewById<RecyclerView>(R.id.rv_data)
        // a new card comes first; what is typed reaches it after the form's debounce
        fun fill(name: String, phone: String) {
            // Always fills row 0, because each new card is added at the top; the last await holds
            // until all three typed values are in the card's data.
            HomeBackend.await { cards.findViewHolderForAdapterPosition(0) != null }
            val row = cards.findViewHolderForAdapterPosition(0)!!.itemView
            row.findViewById<EditText>(R.id.et_name).setText(name)
            row.findViewById<EditText>(R.id.et_age).setText("30")
            row.findViewById<EditText>(R.id.et_phone).setText(phone)
            HomeBackend.await { (cards.adapter as EventUserCardAdapter).data[0].let { it.name == name && it.age == "30" && it.phone == phone } }
        }
        fill("王小明", "13800000001")
        // Adds a second card above the first, complete one.
        join.findViewById<View>(R.id.fab).performClick()
        fill("王小红", "13800000002")
        // Submits both cards; the confirmation dialog has to be showing before its action can be
        // tapped.
        join.findViewById<View>(R.id.menu).performClick()
        EventsBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        PeopleBackend.tapDialogAction("确定")

        val again = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", backend.eventJson("3011", token(), menu))).setup().also { opened += it }.get()
        // A fresh event page fetches the activity again, and its member tip shows the count 2, one
        // for each card sent.
        EventsBackend.await { again.findViewById<TextView>(R.id.tvMemberTip).text == "2人已报名参加活动" }
    }

    @Test
    fun theCardsKeepWhatWasTypedWhenTheListScrolls() {
        val join = cardForm()
        val cards = join.findViewById<RecyclerView>(R.id.rv_data)
        val adapter = cards.adapter as EventUserCardAdapter
        // six cards, more than the screen holds; the first one is a woman's
        for (i in 1..6) {
            // After the first pass, each pass adds a card and waits until the adapter holds i
            // cards and row 0 is bound before typing into it.
            if (i > 1) join.findViewById<View>(R.id.fab).performClick()
            HomeBackend.await { adapter.data.size == i && cards.findViewHolderForAdapterPosition(0) != null }
            val row = cards.findViewHolderForAdapterPosition(0)!!.itemView
            row.findViewById<EditText>(R.id.et_name).setText("徒友$i")
            row.findViewById<EditText>(R.id.et_age).setText("30")
            row.findViewById<EditText>(R.id.et_phone).setText("1380000000$i")
            row.findViewById<EditText>(R.id.et_job).setText("职业$i")
            // Only card 1 gets the female choice, so exactly one card should differ in sex
            // afterwards.
            if (i == 1) row.findViewById<RadioButton>(R.id.radioFemale).isChecked = true
            // Waits for the typed phone and job to reach the data before the next card shifts this
            // one down.
            HomeBackend.await { adapter.data[0].phone == "1380000000$i" && adapter.data[0].job == "职业$i" }
        }
        // the rows that scroll out show the cards that scroll in
        repeat(30) {
            cards.scrollBy(0, 60)
            HomeBackend.await { !cards.hasPendingAdapterUpdates() }
        }
        // Text set during the last scroll steps is written to the data only after the debounce, so
        // the test sleeps past it before reading.
        Thread.sleep(800) // past the form's debounce
        // Newest cards come first, so data runs from card 6 down to card 1; card 1, now last,
        // keeps the "2" its female choice stored and the rest keep "1".
        assertEquals((6 downTo 1).map { "徒友$it" to if (it == 1) "2" else "1" }, adapter.data.map { it.name to it.sex })
        // Each job must stay with its own card after the rows were recycled.
        assertEquals((6 downTo 1).map { "职业$it" }, adapter.data.map { it.job })
    }

    @Test
    fun theBirthplacePickedGoesToTheCardItWasPickedFor() {
        val join = cardForm()
        val cards = join.findViewById<RecyclerView>(R.id.rv_data)
        val adapter = cards.adapter as EventUserCardAdapter
        // the picker is opened from the first card, then from a second one added above it
        for (i in 1..2) {
            if (i > 1) join.findViewById<View>(R.id.fab).performClick()
            HomeBackend.await { adapter.data.size == i && cards.findViewHolderForAdapterPosition(0) != null }
            val row = cards.findViewHolderForAdapterPosition(0)!!.itemView
            // Opens the birthplace picker from the card on top, which after the second pass is the
            // newly added one.
            row.findViewById<View>(R.id.birthplace).performClick()
            EventsBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            PeopleBackend.tapDialogAction("确定")
            val shown = row.findViewById<TextView>(R.id.birthplace).text.toString()
            // The picked value is shown with its parts joined by a dash, and the same text must be
            // in the top card's data, not in the card below it.
            assertTrue(shown.contains("-"))
            assertEquals(shown, adapter.data[0].birthplace)
            // a card is added only below a complete one
            row.findViewById<EditText>(R.id.et_name).setText("徒友$i")
            row.findViewById<EditText>(R.id.et_age).setText("30")
            row.findViewById<EditText>(R.id.et_phone).setText("1380000000$i")
            // Waits for the phone to reach the data, so the card counts as complete before the
            // next fab click.
            HomeBackend.await { adapter.data[0].phone == "1380000000$i" }
        }
    }

    @Test
    fun anIncompleteCardIsNotSent() {
        val join = cardForm()
        val cards = join.findViewById<RecyclerView>(R.id.rv_data)
        HomeBackend.await { cards.findViewHolderForAdapterPosition(0) != null }
        val row = cards.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<EditText>(R.id.et_name).setText("王小明")
        row.findViewById<EditText>(R.id.et_age).setText("30")
        row.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        // Waits until the first card's phone is in the data, so only the second card is
        // incomplete.
        HomeBackend.await { (cards.adapter as EventUserCardAdapter).data[0].phone == "13800000001" }
        // a second card, left empty
        join.findViewById<View>(R.id.fab).performClick()
        HomeBackend.await { (cards.adapter as EventUserCardAdapter).data.size == 2 }
        join.findViewById<View>(R.id.menu).performClick()
        // The empty second card stops the submission with a toast asking for its name, before any
        // confirmation dialog appears.
        EventsBackend.await { ShadowToast.getTextOfLatestToast() == "存在未完成表格，请填写姓名" }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        // Nothing reached the server, so the user is not among the members.
        assertFalse(backend.signedUp("3011", token()))
    }

    @Test
    fun anEventWithoutIdClosesItsPage() {
        // Takes the real list JSON and removes only eventid, so the page gets an otherwise valid
        // activity.
        val event = JsonParser.parseString(backend.eventJson("3001", token())).asJsonObject.apply { remove("eventid") }
        val page = Robolectric.buildActivity(MainActActivity::class.java,
                Intent().putExtra("extra_event_url", event.toString())).setup().also { opened += it }.get()
        // The page is already finishing right after setup, so no await is needed before the toast
        // is read.
        assertTrue(page.isFinishing)
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast())
    }
}
