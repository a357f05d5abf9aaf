/*
 * A vertical list whose adapter reads the in-memory message list directly. Appending reports one
 * insertion and scrolls to it, and clearing resets the whole list.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The room's chat message list: [appendItem] adds a line and scrolls to it. */
class ChatRoomMsgRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val messages = mutableListOf<CharSequence>()

    private val msgAdapter = object : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as TextView).text = messages[position]
        }

        override fun getItemCount() = messages.size
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = msgAdapter
    }

    /**
     * This is the same backing list, read-only through this type, so it reflects later appends.
     */
    val items: List<CharSequence>
        get() = messages

    fun appendItem(message: CharSequence) {
        messages += message
        // The new line sits at size minus one: the third message lands at position 2.
        msgAdapter.notifyItemInserted(messages.size - 1)
        scrollToPosition(messages.size - 1)
    }

    fun clearAllInfo() {
        messages.clear()
        // Every position is gone, so the whole data set is reported as changed.
        msgAdapter.notifyDataSetChanged()
    }
}
