/*
 * Renders each HomeBean as a group row with its title and "more" views hidden and a nested
 * RecyclerView that lists item.list through a HomeItemAdapter. A click in the nested list opens a
 * detail screen chosen by the group's stype: topic, professor or course. The clicked item is
 * passed either as JSON or as separate extras, and an unmatched stype or a null item does nothing.
 */
package com.elsanex.toyo.function.search.adapter

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.view.CourseInfoActivity
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeBean
import com.elsanex.toyo.function.professor.view.ProfessorInfoActivity
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

class SearchAdapter(datas: ArrayList<HomeBean>?) :
    BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.item_home_recycle, datas) {
    override fun convert(helper: BaseViewHolder, item: HomeBean) {
        helper.run {
            // With false, setGone hides the view entirely, so the row shows only the nested list.
            setGone(R.id.tv_title, false)
            setGone(R.id.tv_more, false)
            // A new inner adapter and layout manager are built on every bind, replacing whatever a
            // recycled row held before.
            val itemAdapter = HomeItemAdapter(item.list)
            val recyclerView = getView<RecyclerView>(R.id.rvList)
            ArmsUtils.configRecycleView(recyclerView, LinearLayoutManager(mContext))
            recyclerView.adapter = itemAdapter
            // The listener captures this bind's item and itemAdapter, so the stype checked is
            // always that of the group being shown.
            itemAdapter.setOnItemClickListener { _, _, position ->
                val itemBean = itemAdapter.getItem(position)
                // getItem gives null for a position outside the data, hence the check.
                if (itemBean != null) {
                    when (item.stype) {
                        "TML" -> {
                            Intent(mContext, TopicInfoActivity::class.java).apply {
                                putExtra("extra_counseling_info_title", itemBean.title)
                                // The whole item goes as a JSON string under this key, next to its
                                // title.
                                putExtra("extra_counseling_info", GsonKit.objectToJson(itemBean))
                            }.run {
                                mContext.startActivity(this)
                            }
                        }
                        "OTOC" -> {
                            Intent(mContext, ProfessorInfoActivity::class.java).apply {
                                putExtra("extra_professor_info", GsonKit.objectToJson(itemBean))
                            }.run {
                                mContext.startActivity(this)
                            }
                        }
                        "course" -> {
                            // The course screen gets only the title, eventid and class_type, not
                            // the serialized item.
                            Intent(mContext, CourseInfoActivity::class.java).apply {
                                putExtra("extra_course_title", itemBean.title)
                                putExtra("extra_course_id", itemBean.eventid)
                                putExtra("extra_course_type", itemBean.class_type)
                            }.run {
                                mContext.startActivity(this)
                            }
                        }
                    }
                }

            }
        }
    }


}
