/*
 * Shows one checkbox per string and tracks the ticked ones in selectedItems, which
 * getSelectedItems exposes. Each checkedItems entry is added to the selection only the first time
 * it binds, because seededItems records it, so a user's untick survives rebinds.
 */
package com.elsanex.toyo.function.person.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class CommonMultiChoiceAdapter(datas: MutableList<String>, private val checkedItems: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.common_multi_choice_item_layout, datas) {

    private val selectedItems = mutableSetOf<String>()

    /**
     * Preselected items already applied once, so a later untick is kept on rebind.
     */
    private val seededItems = mutableSetOf<String>()

    override fun convert(helper: BaseViewHolder, item: String) {
        val checkbox = helper.getView<CheckBox>(R.id.cbOption)
        // Clearing the listener before setting isChecked keeps a recycled checkbox from writing
        // this item's state into the previous item's entry.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.text = item
        checkedItems.forEach {
            if (it == item && seededItems.add(item)) {
                selectedItems.add(item)
                return@forEach
            }
        }
        checkbox.isChecked = selectedItems.contains(item)
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedItems.add(item)
            } else {
                selectedItems.remove(item)
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so later ticks are visible to callers holding it.
     */
    fun getSelectedItems(): Set<String> {
        return selectedItems
    }

}
