/*
 * Renders received rewards as list rows. Each row's icon is loaded into ivReward through a
 * GlideImageLoader that all rows of the adapter share, and the row's count is shown after a
 * multiplication sign.
 */
package com.elsanex.toyo.function.person.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.bean.ReceivedReward
import com.umeng.pro.GlideImageLoader

class RewardAdapter(receivedRewards: List<ReceivedReward>) :
    BaseQuickAdapter<ReceivedReward, BaseViewHolder>(R.layout.person_home_reward_item_layout, receivedRewards) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: ReceivedReward) {
        val ivReward = helper.getView<AppCompatImageView>(R.id.ivReward)
        glideImageLoader.load(mContext, item.icon, ivReward)
        // A count of 3 is shown as "×3".
        helper.setText(R.id.text_count_reward, "×" + item.count)
    }
}
