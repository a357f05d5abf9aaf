/*
 * Shows each report type name string in a single text view. No data is passed at construction, so
 * the list must be supplied later.
 */
package com.elsanex.toyo.function.report

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class ReportTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_type_report) {


    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.reportTypeName, item)
    }

}
