/*
 * Shows a popup that slides in vertically and lists item.valueList as multiple-choice rows,
 * handing item.checkedList to the adapter as the starting selection. onViewCreated builds a fresh
 * EventBean and wires up the list and buttons. On confirm, the selected strings are copied into
 * the bean and joined with commas into its value. The bean is then posted on the default EventBus
 * and the popup dismisses. Tapping the background or the close icon dismisses without posting.
 */
package com.elsanex.toyo.function.person.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.person.adapter.CommonMultiChoiceAdapter
import com.elsanex.toyo.function.person.bean.ItemUserInfo
import razerdp.util.SimpleAnimationUtils as TranslateAnimationUtils
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

class CommonMultiChoicePopup(context: Context, private val item: ItemUserInfo, private val position: Int) :
    BasePopupWindow(context) {

    /**
     * Filled by initEventBean inside onViewCreated, so it exists before the confirm listener can
     * write to it.
     */
    private lateinit var eventBean: EventBean;

    init {
        setContentView(R.layout.popup_common_multi_choice)
    }

    private fun initEventBean() {
        eventBean = EventBean()
        eventBean.checkedList = ArrayList()
        // Carries the caller's row position, and item.type as key, so a subscriber can tell which
        // row the choice belongs to.
        eventBean.postion = position
        eventBean.type = "choice_tag"
        eventBean.key = item.type
    }

    override fun onCreateShowAnimation(): Animation {
        return TranslateAnimationUtils.getTranslateVerticalAnimation(0.9f, 0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return TranslateAnimationUtils.getTranslateVerticalAnimation(0, 250 * 2, 300)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Must run before the confirm listener is attached, because that listener adds to
        // eventBean.checkedList and sets its value.
        initEventBean()
        val tvTitle: TextView = contentView.findViewById(me.valmetor.base.R.id.tvTitle)
        val tvClose: ImageView = contentView.findViewById(R.id.tvClose)
        val tvConfirm: TextView = contentView.findViewById(R.id.tvConfirm)
        val rvList: RecyclerView = contentView.findViewById(R.id.rv_edit)

        // 设置标题
        tvTitle.text = item.name


        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter owns the selection state; confirm reads it back through getSelectedItems.
        val adapter = CommonMultiChoiceAdapter(item.valueList, item.checkedList)
        rvList.adapter = adapter

        contentView.setOnClickListener { dismiss() }
        tvClose.setOnClickListener { dismiss() }


        tvConfirm.setOnClickListener {
            var value = ""
            // Builds the joined value, adding a comma after every entry except the last: a
            // selection of A, B, C gives "A,B,C". An empty selection gives "" and leaves
            // checkedList empty.
            adapter.getSelectedItems().forEachIndexed { index, s ->
                eventBean.checkedList.add(s)
                value += s
                if (index != adapter.getSelectedItems().size - 1)
                    value += ","
            }
            eventBean.value = value
            // Any EventBus subscriber registered for EventBean receives this bean before the popup
            // closes.
            EventBus.getDefault().post(eventBean)
            dismiss()
        }

    }


}
