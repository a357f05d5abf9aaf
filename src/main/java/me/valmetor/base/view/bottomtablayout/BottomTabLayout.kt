/*
 * Inflates one tab view per BottomTab and keeps tabs and bindings as parallel lists indexed by
 * position. Every click goes through onTabClick, which either reports a repeat tap or moves
 * currentTab and then notifies the listener. updateTabs repaints every tab's icon, text colour and
 * selected state from currentTab. setBottomTabData has to run first; the other calls ignore
 * positions that have no tab.
 */
package me.valmetor.base.view.bottomtablayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import me.valmetor.base.databinding.ViewBottomTabBinding

/**
 * A row of tabs with icon, name and an unread badge. Tapping another tab selects it and calls
 * [OnTabChangeListener.onTabSelect]; tapping the selected tab again calls
 * [OnTabChangeListener.onTabSelected]. [setCurrentTab] changes the selection without a callback.
 */
class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnTabChangeListener {
        /** Another tab was tapped. */
        fun onTabSelect(position: Int)

        /** The selected tab was tapped again. */
        fun onTabSelected(position: Int)
    }

    /**
     * tabs and bindings have the same length and order after setBottomTabData, and updateTabs
     * reads bindings by the index of each tab.
     */
    private val tabs = ArrayList<BottomTab>()
    private val bindings = ArrayList<ViewBottomTabBinding>()
    private var listener: OnTabChangeListener? = null
    var currentTab = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setBottomTabData(data: List<BottomTab>) {
        removeAllViews()
        tabs.clear()
        bindings.clear()
        tabs.addAll(data)
        data.forEachIndexed { index, tab ->
            val binding = ViewBottomTabBinding.inflate(LayoutInflater.from(context), this, true)
            binding.tabItemName.text = tab.name
            // Each listener captures its own index, and a new data set replaces all the views, so
            // no old index outlives its list.
            binding.root.setOnClickListener { onTabClick(index) }
            bindings.add(binding)
        }
        // The selection survives a new data set only while it is still in range: with currentTab
        // 3, loading 3 tabs resets it to 0.
        if (currentTab >= tabs.size) currentTab = 0
        updateTabs()
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        this.listener = listener
    }

    fun setCurrentTab(position: Int) {
        if (position !in tabs.indices) return
        currentTab = position
        updateTabs()
    }

    /** Shows the unread count on a tab; 0 or less hides it, more than 99 shows "99+". */
    fun setBottomTabNum(position: Int, num: Int) {
        val badge = bindings.getOrNull(position)?.tabItemNum ?: return
        if (num > 0) {
            badge.text = if (num > 99) "99+" else num.toString()
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    fun hideView(position: Int) {
        // Only the view is hidden; the tab stays in both lists and can still be currentTab, so the
        // other tabs keep their positions.
        bindings.getOrNull(position)?.root?.visibility = View.GONE
    }

    private fun onTabClick(position: Int) {
        if (position == currentTab) {
            listener?.onTabSelected(position)
        } else {
            // The selection is updated before the listener runs, so a callback that reads
            // currentTab already sees the new tab.
            setCurrentTab(position)
            listener?.onTabSelect(position)
        }
    }

    private fun updateTabs() {
        tabs.forEachIndexed { index, tab ->
            val selected = index == currentTab
            val binding = bindings[index]
            binding.tabItemIcon.setImageResource(if (selected) tab.selectedIcon else tab.normalIcon)
            binding.tabItemName.setTextColor(ContextCompat.getColor(context, if (selected) tab.selectedColor else tab.normalColor))
            binding.root.isSelected = selected
        }
    }
}
