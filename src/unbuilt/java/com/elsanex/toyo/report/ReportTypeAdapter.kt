/*
 * Shows each report reason string in a type-list row; ReportTypeFragment handles taps through its
 * item-click listener.
 */
package com.elsanex.toyo.report

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class ReportTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_type_report) {
    
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.reportTypeName, item)
    }
}
