/*
 * Shows each TypeBean as a centred text row and reports taps to one optional listener. The adapter
 * only reads each item's selected flag, so whoever changes that flag must notify the adapter for
 * rows to be recoloured.
 */
package com.elsanex.toyo.function.personalcircle.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.bean.TypeBean
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The rows of ValueSelectPopup: one 40dp row per type, its name in the primary colour while the
 * type is selected; taps go to the listener with the row's position.
 */
class TypeSelectAdapter(private val context: Context, private val types: List<TypeBean>) :
        RecyclerView.Adapter<TypeSelectAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        // Height is converted from 40dp to pixels here; the width fills the list.
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(context, 40f))
        text.gravity = Gravity.CENTER
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = types[position]
        holder.text.text = type.name
        // Selected items use the primary colour and all others dark grey. Both branches set a
        // colour, so a reused row never keeps an old one.
        holder.text.setTextColor(if (type.selected) context.resources.getColor(R.color.colorPrimary) else Color.DKGRAY)
        // adapterPosition is read at tap time, so it follows later inserts or moves rather than
        // the position the row was bound at.
        holder.text.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
        holder.text.setOnLongClickListener {
            listener?.onItemLongClick(it, holder.adapterPosition)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getItemCount(): Int = types.size
}
