/*
 * Runs the first report step. It asks the presenter for the reasons that belong to the report
 * type, lists them, and on a tap navigates to the detail step with the chosen reason and an
 * unchanged copy of the ReportBean.
 */
package com.elsanex.toyo.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.databinding.FragmentReportTypeBinding
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindFragment

class ReportTypeFragment : BaseViewBindFragment<ReportPresenter, FragmentReportTypeBinding>() {

    init {
        setMPresenter(ReportPresenter(this))
    }

    private val reportTypeName by lazy {
        // The key matches ReportActivity.KEY_REPORT_TYPE, which is passed as a graph argument. The
        // value is null if absent and is handed as-is to loadReportTypes.
        arguments?.getString("key_report_type")
    }

    private val reportInformation by lazy {
        arguments?.getParcelable<ReportBean>("reportInformation")
    }

    private val adapter by lazy {
        ReportTypeAdapter()
    }

    override fun initEventAndData() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener{baseQuickAdapter, view, i -> onItemClick(baseQuickAdapter, view, i)}
    }

    override fun lazyLoadData() {

        mPresenter?.loadReportTypes(reportTypeName)
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportTypeBinding {
        return FragmentReportTypeBinding.inflate(inflater, container, false)
    }

    override fun updateView(baseMessage: BaseMessage<*>) {
        if (baseMessage.type == 1) {
            val list = baseMessage.obj as List<String>
            // addData appends to the rows already present instead of replacing them.
            adapter.addData(list)
        }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // adapter.data[i] is the tapped reason string. Both argument keys match the keys
        // ReportDetailFragment reads.
        NavHostFragment.findNavController(this).navigate(R.id.action_reportTypeFragment_to_reportDetailFragment, bundleOf("reportTypeName" to adapter.data[i], "reportInformation" to reportInformation))
    }

}
