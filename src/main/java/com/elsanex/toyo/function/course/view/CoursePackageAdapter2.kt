/*
 * Supplies ViewPager2 with one CoursePackageListFragment per menu entry, built from that entry's
 * cid and menuId.
 */
package com.elsanex.toyo.function.course.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import me.valmetor.base.net.bean.CourseMenuBean

class CoursePackageAdapter2(
    fragmentActivity: HomeCoursePackageActivity,
    val list: List<CourseMenuBean>
) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Called lazily per page position; the empty string and true are passed identically for every
     * entry.
     */
    override fun createFragment(position: Int): Fragment {
        return CoursePackageListFragment.newInstance(
            list[position].cid,
            list[position].menuId,
            "",
            true
        )
    }
}
