/*
 * Binds HomeItemBean entries to item_home_3 rows. The avatar is loaded through GlideImageLoader
 * and four text fields are set directly. Then up to two entries from the charge list are shown,
 * each as its type text and price.
 */
package com.elsanex.toyo.function.professor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.umeng.pro.GlideImageLoader

class ProfessorAdapter(datas: ArrayList<HomeItemBean>) :
    BaseQuickAdapter<HomeItemBean, BaseViewHolder>(R.layout.item_home_3, datas) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, itemBean: HomeItemBean) {
        imageLoader.load(
            mContext,
            itemBean.avatar,
            helper.getView(R.id.iv_item)
        )
        // Values are passed through unchanged, and the calls chain because each setText returns
        // the helper.
        helper.setText(R.id.tv_item_title, itemBean.teacher_name)
            .setText(R.id.tv_teacher_expertise, itemBean.teacher_expertise)
            .setText(R.id.tv_job_content, itemBean.menu_name)
            .setText(R.id.tv_teacher_job, itemBean.teacher_job)

        val chargeArray = itemBean.charge
        // A null or empty charge list skips both blocks below.
        val charge = chargeArray?.getOrNull(0)
        charge?.let { bean ->
            helper.setText(R.id.tv_charge_1, bean.charge_typetext)
            // charge_price is converted with toString, so the price appears as the raw value with
            // no formatting.
            helper.setText(R.id.tv_charge_1_price, bean.charge_price.toString())
        }
        // Without a second charge its views are emptied, so a recycled row shows no old one.
        val charge2 = chargeArray?.getOrNull(1)
        helper.setText(R.id.tv_charge_2, charge2?.charge_typetext ?: "")
        // For example, a list with one charge leaves charge2 null, so both second-charge views get
        // empty strings. With two or more charges, index 1 supplies the text and the price.
        helper.setText(R.id.tv_charge_2_price, if (charge2 == null) "" else charge2.charge_price.toString())

    }
}
