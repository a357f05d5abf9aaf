package com.netease.yunxin.kit.entertainment.common.gift

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The send button of the gift panel: the gift count and a "send" label; [onSend] gets the count. */
open class GiftSendButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val countView = TextView(context)
    val sendView = TextView(context).apply { text = "赠送" }
    var count = 1
        set(value) {
            field = value
            countView.text = value.toString()
        }
    var onSend: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(countView)
        addView(sendView)
        count = 1
        sendView.setOnClickListener { onSend?.invoke(count) }
    }
}

/** The second style of the send button. */
class GiftSendButton2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GiftSendButton(context, attrs)

/** A list of gift counts (1, 10, 66, 99, ...) to choose from; [onNumSelected] gets the choice. */
open class GiftNumSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onNumSelected: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        setNumbers(listOf(1, 10, 66, 99, 520, 1314))
    }

    fun setNumbers(numbers: List<Int>) {
        removeAllViews()
        numbers.forEach { n ->
            addView(TextView(context).apply {
                text = n.toString()
                setOnClickListener { onNumSelected?.invoke(n) }
            })
        }
    }
}

/** The second style of the gift count list. */
class GiftNumSelectView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GiftNumSelectView(context, attrs)

/**
 * The row of room members a gift can be sent to; the chosen members' ids are in
 * [selectedMembers].
 */
class SelectMemberSendGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val selectedMembers = linkedSetOf<String>()

    init {
        orientation = HORIZONTAL
    }

    /** Shows one entry per member (id to nickname); tapping toggles the member. */
    fun setMembers(members: List<Pair<String, String>>) {
        removeAllViews()
        selectedMembers.retainAll(members.map { it.first }.toSet())
        members.forEach { (id, nick) ->
            addView(TextView(context).apply {
                text = nick
                isSelected = id in selectedMembers
                setOnClickListener {
                    if (!selectedMembers.remove(id)) selectedMembers.add(id)
                    isSelected = id in selectedMembers
                }
            })
        }
    }
}
