/*
 * Supplies one VideoFragment page per VideoType, taking the category and menu ids from the owning
 * VideoListActivity.
 */
package com.elsanex.toyo.function.tuqu.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elsanex.toyo.function.tuqu.bean.VideoType

class VideoTypePagerAdapter(
    private val list: List<VideoType>,
    private val activity: VideoListActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = list.size

    /**
     * Pages differ only in their type_id; the third argument stays null.
     */
    override fun createFragment(position: Int): Fragment =
        VideoFragment.newInstance(
            activity.getCategoryId(),
            list[position].type_id,
            null,
            activity.getMenuId()
        )
}
