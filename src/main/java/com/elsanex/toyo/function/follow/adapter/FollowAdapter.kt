/*
 * Binds each User to the common user row: nickname, age, join time, a sex icon, an icon chosen by
 * isOuyu, and the avatar. Every row shares one image loader held by the adapter. The tvRight
 * button is registered as a child click target so the hosting list can react to it, and it is
 * hidden when followType is 1.
 */
package com.elsanex.toyo.function.follow.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.User
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

class FollowAdapter(val followType: Int, datas: MutableList<User>) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.common_user_item_layout, datas) {
    /**
     * One loader instance is reused for every row rather than created per bind.
     */
    private val glideImageLoader = GlideImageLoader()

    /**
     * 重写convert()方法
     * @param helper BaseViewHolder
     * @param item User
     */
    override fun convert(helper: BaseViewHolder, item: User) {
        val civHead= helper.getView<CircleImageView>(R.id.civ_head)

        // A sex of "1" picks the male icon; any other value, null included, falls to the female
        // one, while ivWelcome is shown only when isOuyu is non-null.
        helper.setText(R.id.tvNickname, item.username)
                .setImageResource(R.id.ivSex, if (item.sex=="1") R.drawable.nim_male else R.drawable.nim_female)
                .setImageResource(R.id.ivWelcome, if (item.isOuyu=="1") R.drawable.ic_open_near else R.drawable.ic_no_open_near)
                .setText(R.id.tvAge, "${item.age}")
                .setText(R.id.tvJoinDate, item.time)
                .setText(R.id.tvRight, if (item.followStatus==1) "" else "")
                .setVisible(R.id.tvJoinDate,true)
                .setVisible(R.id.ivWelcome,item.isOuyu!=null)
                .setGone(R.id.tvRight,followType==1)
                .addOnClickListener(R.id.tvRight)
        // The avatar border colour follows the same sex check as the sex icon.
        if (item.sex=="1"){
            civHead.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))

        }else{
            civHead.setBorderColor(Color.parseColor(""))
        }
        glideImageLoader.displayImage(mContext, item.avatar,civHead)

    }
}
