/*
 * Binds each VIP category row to a numbered title, a "more" control and a nested vertical list of
 * that category's course packages. Clicking a package opens its detail screen. Clicks on the
 * "more" control are reported through the outer adapter's child-click listener.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.function.course.view.CoursePackageDetailActivity
import me.valmetor.base.net.bean.VipCourseBean

class VipCoursePackageAdapter(datas: List<VipCourseBean>)
    : BaseQuickAdapter<VipCourseBean, BaseViewHolder>(R.layout.common_category_item_layout, datas) {
    override fun convert(helper: BaseViewHolder, item: VipCourseBean) {
        helper.getView<ConstraintLayout>(R.id.clLayout).setBackgroundColor(ContextCompat.getColor(mContext, R.color._f0f0f0))
        // 设置名字
        helper.setText(R.id.tvCircleName, (helper.absoluteAdapterPosition + 1).toString() + "、" + item.category_name)
                .addOnClickListener(R.id.tvMore)
        // 加载课程包列表
        val rvList = helper.getView<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(mContext)
        // Each bind creates a new inner adapter and layout manager, so a recycled row never keeps
        // the previous category's packages. toMutableList copies the bean's list, so the inner
        // adapter's edits don't reach the bean.
        val packageAdapter = CoursePackageAdapter(item.coursePackages.toMutableList())
        packageAdapter.setOnItemClickListener { adapter, view, position -> onPackageClick(packageAdapter, this, adapter, view, position) }
        rvList.adapter = packageAdapter
    }

    /**
     * 点击课程包，跳转到课程详情
     */
    private fun onPackageClick(packageAdapter: CoursePackageAdapter, vipCoursePackageAdapter: VipCoursePackageAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = packageAdapter.getItem(position)!!
        // The cast throws if the adapter's context is not an Activity.
        CoursePackageDetailActivity.start(vipCoursePackageAdapter.mContext as Activity, bean.title, bean.id)
    }
}
