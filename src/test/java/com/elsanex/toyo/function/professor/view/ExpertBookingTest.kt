/*
 * Drives the expert screens under Robolectric against an EventsBackend test server, signed in as
 * one user. The list test reads the charges shown; the charge test feeds an expert JSON to the
 * info screen and checks which charge id the booking intent carries; the order test fills the
 * booking form, submits it and follows the container as it swaps the form for the payment
 * fragment, reading orders straight from the server to check their status. Each wait polls with
 * EventsBackend.await until the screen or the server shows the answer.
 */
package com.elsanex.toyo.function.professor.view

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.EventsBackend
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
 * Booking an expert: the form offers the expert's free times, submitting it makes an order and
 * opens its payment page, and an unsuccessful payment leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpertBookingTest {

    private lateinit var backend: EventsBackend
    /**
     * The signed-in user; its uid queries that user's orders on the server.
     */
    private lateinit var user: Map<String, Any>

    @Before
    fun setUp() {
        backend = EventsBackend(RuntimeEnvironment.getApplication())
        user = backend.signIn("13800000012", "小周")
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Calls the adapter's item click listener with the position directly, so the row needs no
     * layout or touch.
     */
    private fun pick(list: RecyclerView, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<Any, *>
        adapter.onItemClickListener.onItemClick(adapter, list, position)
    }

    @Test
    fun theExpertListShowsBothOfAnExpertsCharges() {
        // as the home page's expert row opens it
        val page = Robolectric.buildActivity(ProfessorActivity::class.java, Intent().putExtra("extra_professor_title", "专家咨询")).setup().get()
        // The two charges' type and price texts in order; a missing view or text reads as "".
        fun charges(): List<String> = listOf(R.id.tv_charge_1, R.id.tv_charge_1_price, R.id.tv_charge_2, R.id.tv_charge_2_price)
                .map { page.findViewById<TextView>(it)?.text?.toString() ?: "" }
        EventsBackend.await { charges()[0].isNotEmpty() }
        // Both of the expert's charges show, the price of each with two decimals.
        assertEquals(listOf("语音咨询", "99.00", "面谈", "299.00"), charges())
    }

    @Test
    fun theChargePickedIsTheOneBooked() {
        // an expert's row whose first charge has no type text, so the choice offers the other two
        val expert = """{"teacher_id":"701","teacher_name":"林老师","charge":[
            {"charge_id":"7010","teacher_id":"701","charge_price":"0.00"},
            {"charge_id":"7011","teacher_id":"701","charge_typetext":"语音咨询","charge_text":"30分钟","charge_price":"99.00"},
            {"charge_id":"7012","teacher_id":"701","charge_typetext":"面谈","charge_text":"60分钟","charge_price":"299.00"}]}"""
        // The expert comes in the extra as JSON, so no server call feeds this screen.
        val page = Robolectric.buildActivity(ProfessorInfoActivity::class.java, Intent()
                .putExtra("extra_professor_info", expert)).setup().get()
        // The commit button opens the choice of charges.
        page.findViewById<TextView>(R.id.btnCommit).performClick()
        // Dialog rows read type text plus price; the charge without a type text is not offered, so
        // "面谈299.00" is the 7012 charge.
        PeopleBackend.tapDialogAction("面谈299.00")
        val order = shadowOf(page).nextStartedActivity
        assertEquals(OrderProfessorActivity::class.java.name, order.component!!.className)
        // The booking carries the id of the charge picked.
        assertEquals("7012", order.getStringExtra("extra_order_teacher_charge_id"))
    }

    @Test
    fun bookedOrderStaysUnpaid() {
        val page = Robolectric.buildActivity(OrderProfessorActivity::class.java, Intent()
                .putExtra("extra_order_teacher_id", "701")
                .putExtra("extra_order_teacher_charge_id", "7011")).setup().get()
        // Looked up on each call because the container later swaps the form for the payment
        // fragment; after the swap it returns the payment fragment's view.
        val form = { page.supportFragmentManager.findFragmentById(R.id.frame_content)!!.requireView() }
        // The form's date row holds two free days.
        EventsBackend.await { form().findViewById<RecyclerView>(R.id.IRecyclerView_data).adapter!!.itemCount == 2 }
        // Both free days show side by side on the form's date row.
        EventsBackend.await { form().findViewById<RecyclerView>(R.id.IRecyclerView_data).findViewHolderForAdapterPosition(1) != null }
        pick(form().findViewById(R.id.IRecyclerView_data), 0)
        // Picks the first day and the second time of that day.
        pick(form().findViewById(R.id.IRecyclerView_time), 1)
        form().findViewById<EditText>(R.id.edit_question).setText("想聊聊相处的问题")
        form().findViewById<TextView>(R.id.btnCommit).performClick()

        // Submitting swaps the container to the payment fragment.
        EventsBackend.await { page.supportFragmentManager.findFragmentById(R.id.frame_content) is OrderPayFragment }
        // Reads the user's orders straight from the server: one must be unpaid, status "0", and
        // carry the slot picked.
        val orders = URL(backend.server.url() + "oto/OtoMyOrders?uid=" + user["uid"]).readText()
        assertEquals(true, orders.contains("\"order_status\":\"0\"") && orders.contains("14:00-15:00"))

        // Waits for the payment view to load the order's expert name.
        EventsBackend.await { page.supportFragmentManager.findFragmentById(R.id.frame_content)!!.view?.findViewById<TextView>(R.id.tv_neg_userName)?.text == "林老师" }
        // form() now returns the payment fragment's view, so this is the pay button.
        form().findViewById<TextView>(R.id.tv_pay).performClick()
        EventsBackend.await { ShadowToast.getTextOfLatestToast()?.contains("支付失败") == true }
        val after = URL(backend.server.url() + "oto/OtoMyOrders?uid=" + user["uid"]).readText()
        // After the failed payment the order is still unpaid.
        assertEquals(true, after.contains("\"order_status\":\"0\""))
    }
}
