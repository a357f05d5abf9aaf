/*
 * Binds sign-in records to list rows. String flags equal to "1" pick icons and visibility, and any
 * other value, null included, takes the other branch. Sex decides both the gender icon and the
 * avatar border colour. Age and check-in count are formatted into Chinese labels. Each avatar is
 * loaded by one GlideImageLoader shared by all rows.
 */
package com.elsanex.toyo.function.selfwalking.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.selfwalking.bean.Data
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

class SignInAdapter(signInList: List<Data>) : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.self_walking_sign_in_item_layout, signInList){

    private val glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: Data) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.civAvatar)
        // Setters chain on the same holder. The park badge shows only when isHere is "1".
        helper.setVisible(R.id.ivInPark, item.isHere == "1")
            .setText(R.id.tvUserName, item.username)
            .setImageResource(R.id.ivOuyu, if (item.isOuyu == "1") R.drawable.ic_open_near else R.drawable.ic_no_open_near)
            .setImageResource(R.id.ivSex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
            .setText(R.id.tvNearAge, "${item.age}岁")
            .setText(R.id.tvNearSignIn, item.time)
            .setText(R.id.tvSignInCount, "打卡 ${item.num} 次")

        // Sex "1" gives the app's primary colour border. Every other value gets the fixed hex
        // colour below, matching the female icon chosen above.
        if (item.sex == "1"){
            ivAvatar.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        }else{
            ivAvatar.setBorderColor(Color.parseColor("#ea105e"))
        }
        // The avatar is loaded last, after its border colour is set.
        glideImageLoader.displayImage(mContext, item.avatar, ivAvatar)
    }
}
