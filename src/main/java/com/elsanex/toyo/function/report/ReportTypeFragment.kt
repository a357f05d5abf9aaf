/*
 * Shows the list of report categories and, when one is tapped, moves to the report detail screen
 * with that category and the report data this fragment was given. The arguments are read lazily,
 * and lazyLoadData asks the presenter for categories using the "key_report_type" argument. The
 * reply comes back through updateView as message type 1, and its string list is added to the
 * adapter. Click positions index straight into adapter.data, so each row maps to the category
 * string added at that position.
 */
package com.elsanex.toyo.function.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindFragment
import com.elsanex.toyo.databinding.FragmentReportTypeBinding

/**
 * 功能描述:选择举报类别
 */
class ReportTypeFragment : BaseViewBindFragment<ReportTypePresenter, FragmentReportTypeBinding>() {

    private val reportType by lazy { arguments?.getString("key_report_type") }
    /**
     * The bean is passed on unchanged under the same "reportInformation" key; if the fragment was
     * opened without it, null is passed on.
     */
    private val reportBean by lazy { arguments?.getParcelable<ReportBean?>("reportInformation") }
    private val adapter by lazy { ReportTypeAdapter() }

    init {
        // The presenter is created at construction, so it already exists when lazyLoadData calls
        // it.
        this.mPresenter = ReportTypePresenter(this)
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportTypeBinding = FragmentReportTypeBinding.inflate(inflater, container, false)

    override fun initEventAndData() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        viewBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            NavHostFragment.findNavController(this).navigate(
                R.id.action_reportTypeFragment_to_reportDetailFragment,
                bundleOf(
                    "reportTypeName" to adapter.data[position],
                    "reportInformation" to reportBean
                )
            )
        }
    }

    override fun lazyLoadData() {
        mPresenter?.loadReportTypes(reportType)
    }

    override fun updateView(message: BaseMessage<*>) {
        when (message.type) {
            1 -> {
                val list = message.obj as List<String>
                // addData appends rather than replaces, so a second type-1 message would list its
                // categories after the existing ones.
                adapter.addData(list)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
