/*
 * Labels each pager tab with the county name at the same position, matching the page
 * CircleListActivity built from that list.
 */
package com.elsanex.toyo.function.main.main.view.circle

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.function.main.main.bean.County

internal class CountyTabConfigurator(private val counties: List<County>) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = counties[position].county
    }
}
