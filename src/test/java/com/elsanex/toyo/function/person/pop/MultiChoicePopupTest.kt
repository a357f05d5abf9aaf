/*
 * A Robolectric test that opens the multi-choice popup for one profile row and reads the event it
 * posts on confirm. The test object registers itself with EventBus, so its annotated onChoice
 * gathers every EventBean posted while it is registered. The popup's content is measured and laid
 * out by hand so row holders exist to check and tick. After confirm the main looper is idled
 * before unregistering, and then exactly one event is checked field by field.
 */
package com.elsanex.toyo.function.person.pop

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.person.bean.ItemUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The multi-choice popup of a profile row opens with the row's chosen values ticked; confirming
 * posts a "choice_tag" EventBean with the row's key and position and the values now ticked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiChoicePopupTest {

    /**
     * Filled by onChoice while the test is registered with EventBus.
     */
    private val received = mutableListOf<EventBean>()

    /**
     * EventBus finds this method by the annotation once register(this) runs.
     */
    @Subscriber
    private fun onChoice(event: EventBean) {
        received.add(event)
    }

    @Test
    fun confirmReturnsTheTickedValues() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = ItemUserInfo().apply {
            name = "兴趣爱好"
            type = "user_hobby"
            valueList = mutableListOf("跑步", "徒步", "骑行")
            // Only "徒步", at index 1 of valueList, starts ticked.
            checkedList = listOf("徒步")
        }
        // Registered before the popup exists, so its post cannot be missed.
        EventBus.getDefault().register(this)
        // Row position 4 is passed in and expected back as the event's postion.
        val popup = CommonMultiChoicePopup(host, row, 4)
        popup.showPopupWindow()
        val content = popup.contentView
        // A 1080 by 1920 layout makes the list create its row holders.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 1080, 1920)
        val options = content.findViewById<RecyclerView>(R.id.rv_edit)
        // Position 1 is "徒步", the value listed in checkedList.
        val hiking = options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cbOption)
        assertEquals(true, hiking.isChecked)
        // Ticks "骑行" at position 2, so two values are ticked.
        options.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<CheckBox>(R.id.cbOption).performClick()

        content.findViewById<View>(R.id.tvConfirm).performClick()
        // Lets anything queued on the main looper, such as the event's delivery, run before
        // unregistering.
        shadowOf(Looper.getMainLooper()).idle()
        // Unregistered so posts after this test do not reach it.
        EventBus.getDefault().unregister(this)

        assertEquals(1, received.size)
        val event = received[0]
        assertEquals("choice_tag", event.type)
        assertEquals("user_hobby", event.key)
        assertEquals(4, event.postion)
        // Joined by commas in valueList order: "徒步" then "骑行".
        assertEquals("徒步,骑行", event.value)
        assertEquals(listOf("徒步", "骑行"), event.checkedList)
    }
}
