/*
 * Binds home feed rows of HomeItemBean to views by their type and routes taps to detail screens.
 * Types 1, 2 and 3 are section rows: each has a title and a "more" child click, then a nested
 * vertical HomeItemAdapter, a horizontal TubuCircleAdapter or an auto-looping banner of the
 * section's eventBean list. Types 4 and 8 are event and topic cards. Nested clicks go through
 * toActActivity, toTopicInfoActivity or toTubuCircleActivity, which put extras on an Intent and
 * start it from mContext. owner is used only for the banner's lifecycle observer.
 */
package com.elsanex.toyo.function.main.home.adapter

import android.content.Intent
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.sport.adapter.TubuCircleAdapter
import com.elsanex.toyo.function.sport.view.circle.TubuCircleActivity
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.function.tubufriend.adapter.HomeBannerAdapter
import com.elsanex.toyo.function.yueban.view.YuebanDetailActivity
import com.elsanex.toyo.function.yueban.view.ZhouBianActivityDetailActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

/**
 * 首页item
 */
class HomeItemAdapter(list: List<HomeItemBean>?, var owner: LifecycleOwner? = null
) : BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder>(list) {
    /**
     * One loader, created in init, loads every card image in this adapter.
     */
    private val glideImageLoader: GlideImageLoader
    /**
     * Types 1, 2 and 3 share the section layout and types 4 and 8 share the card layout, so
     * convert must pick which views to fill from the type.
     */
    init {
        addItemType(1, R.layout.home_text_item)
        addItemType(2, R.layout.home_text_item)
        addItemType(3, R.layout.home_text_item)
        addItemType(4, R.layout.event_act_item)
        addItemType(8, R.layout.event_act_item)
        glideImageLoader = GlideImageLoader()

    }
    /**
     * The whole bean is sent as a JSON string under "extra_counseling_info", with the title also
     * sent on its own.
     */
    private fun toTopicInfoActivity(bean: HomeItemBean) {
        val intent = Intent(mContext, TopicInfoActivity::class.java)
        intent.putExtra("extra_counseling_info_title", bean.title)
        intent.putExtra("extra_counseling_info", GsonKit.objectToJson(bean))
        mContext.startActivity(intent)
    }

    /**
     * Sends the circle id, title and poster URL under the keys as written, which the receiving
     * screen must read with the same spelling.
     */
    private fun toTubuCircleActivity(cid: String, title: String, posterUrl: String) {
        val intent = Intent(mContext, TubuCircleActivity::class.java)
        intent.putExtra("extra_id", cid)
        intent.putExtra("extra_title", title)
        intent.putExtra("extr_url", posterUrl)
        mContext.startActivity(intent)
    }
    /**
     * Dispatches on itemBean.type. A type other than 1, 2, 3, 4 or 8 falls through the when and
     * binds nothing.
     */
    override fun convert(helper: BaseViewHolder, itemBean: HomeItemBean) {
        when (itemBean.type){
            1 ->{
                // text_more is registered as a child click, so a listener set on this adapter
                // decides what "more" does.
                helper.setText(R.id.text,itemBean.title)?.addOnClickListener(R.id.text_more)
                val  view = helper.getView<RecyclerView>(R.id.re)
                ArmsUtils.configRecycleView(view, LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false))
                // A fresh nested adapter is built on every bind, and it is given no owner.
                val homeItemAdapter = HomeItemAdapter(itemBean.eventBean?.list)
                homeItemAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
                // Nested items of type 8 open topic info. Every other type goes through
                // toActActivity.
                homeItemAdapter.setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position) as HomeItemBean
                    if (item.type == 8){
                        toTopicInfoActivity(item)
                        return@setOnItemClickListener
                    }
                    toActActivity(item)
                }
                view.adapter = homeItemAdapter
            }
            2 ->{
                helper.setText(R.id.text,itemBean.title)?.addOnClickListener(R.id.text_more)
                val  view = helper.getView<RecyclerView>(R.id.re)
                ArmsUtils.configRecycleView(view, LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false))
                // With no list, binding stops after the title and no nested adapter is set in this
                // bind.
                itemBean.eventBean?.list ?: return
                 // Each item's type is overwritten with 2 in place, so the same bean objects held
                 // in the feed are changed before TubuCircleAdapter gets them.
                 itemBean.eventBean?.list?.forEach {
                    it.type = 2
                }
                // The !! cannot fail here, because the null case returned above.
                val homeNewCircleAdapter = TubuCircleAdapter(itemBean.eventBean!!.list)
                // cid, title and poster are each asserted non-null, so a tapped item missing any
                // of them throws a NullPointerException.
                homeNewCircleAdapter.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { _, _, position ->
                        val item = homeNewCircleAdapter.getItem(position)!!
                        toTubuCircleActivity(
                            item.cid!!,
                            item.title!!,
                            item.poster!!
                        )
                    }
                homeNewCircleAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
                view.adapter = homeNewCircleAdapter
            }
            3 ->{
                helper.setText(R.id.text,itemBean.title)?.addOnClickListener(R.id.text_more)
                val  view = helper.getView<RecyclerView>(R.id.re)
                val  banner = helper.getView<Banner<HomeItemBean, HomeBannerAdapter>>(R.id.banner_talent)
                // Banner sections reuse the section layout, so the list is hidden and the banner
                // shown.
                ViewUtil.hide(view)
                ViewUtil.show(banner)
                val bannerAdapter = HomeBannerAdapter(itemBean.eventBean!!.list)
                // The banner's lifecycle observer is tied to owner, and it advances every 4000 ms.
                // It is started again each time the row binds.
                banner.setAdapter(bannerAdapter).addBannerLifecycleObserver(owner).setLoopTime(4000).start()
                banner.setOnBannerListener(object : OnBannerListener<HomeItemBean>{
                    override fun OnBannerClick(data: HomeItemBean?, position: Int) {
                        // The banner item is cast to non-null and opened the same way as a list
                        // item.
                        toActActivity(data as HomeItemBean)
                    }
                })

            }
            4 ->{
                // isSelfYueBan cards read their fields from the nested data object. Other cards
                // read fields on the bean itself.
                if (itemBean.isSelfYueBan){
                    when(itemBean.e_type){
                        "talent_event" ->{
                            helper.setText(
                                R.id.act_title,
                                itemBean.data?.title
                            )?.setText(R.id.act_date, "" + itemBean.data?.time)
                                ?.setText(R.id.act_viewnum, "" + itemBean.data?.viewnum)
                                ?.setText(
                                    R.id.act_membernum,
                                    "" + itemBean.data?.membernum
                                )
                                ?.setText(R.id.act_address, "" + itemBean.data?.city)
                                ?.setVisible(R.id.tv_message_number,
                                    EmptyUtils.isNotEmpty(itemBean.data?.message_status) && itemBean.data?.message_status == "0")
                                ?.setGone(R.id.act_membernum, true)
                            helper.setText(
                                R.id.act_price,
                                itemBean.data?.show_price
                            )
                            helper.setVisible(R.id.act_price, true)
                            glideImageLoader.displayImage(mContext,itemBean.data?.img,helper.getView<ImageView>(R.id.act_iv))
                        }
                        "user_event" ->{
                            helper.setText(
                                R.id.act_title,
                                itemBean.data?.title
                            )?.setText(R.id.act_date, "" + itemBean.data?.time)
                                ?.setText(R.id.act_viewnum, "" + itemBean.data?.viewnum)
                                ?.setText(
                                    R.id.act_membernum,
                                    "" + itemBean.data?.apply_number
                                )
                                ?.setText(R.id.act_address, "" + itemBean.data?.city)
                                ?.setVisible(R.id.tv_message_number,
                                    EmptyUtils.isNotEmpty(itemBean.data?.message_status) && itemBean.data?.message_status == "0")
                                ?.setGone(R.id.act_membernum, true)
                            helper.setText(
                                R.id.act_price,
                                itemBean.data?.show_price
                            )
                            helper.setVisible(R.id.act_price, true)
                            // Uses the first thumbnail, so a null multimedia_img or an empty
                            // thumbnail list throws.
                            glideImageLoader.displayImage(mContext,itemBean.data?.multimedia_img!!.img_thumbnail[0],helper.getView<ImageView>(R.id.act_iv))
                        }
                    }
                    // Skips the top-level binding below. An e_type other than the two handled
                    // leaves the card's views unset in this bind.
                    return
                }
                helper.setText(
                    R.id.act_title,
                    itemBean.title
                )?.setText(R.id.act_date, "" + itemBean.time)
                    ?.setText(R.id.act_viewnum, "" + itemBean.viewnum)
                    ?.setText(
                        R.id.act_membernum,
                        "" + itemBean.membernum
                    )
                    ?.setText(R.id.act_address, "" + itemBean.city)
                    ?.setVisible(R.id.tv_message_number,
                        EmptyUtils.isNotEmpty(itemBean.message_status) && itemBean.message_status == "0")
                    ?.setGone(R.id.act_membernum, itemBean.can_not_apply == 0)
                helper.setText(R.id.act_price, itemBean.show_price)
                // setVisible false keeps the price's space in the layout, unlike setGone.
                helper.setVisible(R.id.act_price, itemBean.can_not_apply == 0)
                glideImageLoader.displayImage(mContext,itemBean.img,helper.getView<ImageView>(R.id.act_iv))
            }
            // Topic cards use diy_time, visit_num, location and list_poster. Member count and
            // price are made visible, and this branch does not set their text.
            8 ->{
                helper.setText(R.id.act_title, itemBean.title)
                    ?.setText(R.id.act_date, "" + itemBean.diy_time)
                    ?.setText(R.id.act_viewnum, "" + itemBean.visit_num)
                    ?.setText(R.id.act_address, "" + itemBean.location)
                    ?.setGone(R.id.act_membernum, false)
                    ?.setGone(R.id.act_price, false)
                glideImageLoader.displayImage(mContext,itemBean.list_poster,helper.getView<ImageView>(R.id.act_iv))
            }
        }
    }

    /**
     * Opens the detail screen for a feed item. Self-organized items first need UserManager account
     * verification, and then e_type chooses the screen. Other items send their full JSON under
     * "extra_event_url" to OldActActivity when actType is 0, or to MainActActivity otherwise.
     */
    fun toActActivity(item:HomeItemBean){
        if (item.isSelfYueBan) {
            // If verification returns false, nothing is started from here.
            if (UserManager.getInstance().accountVerify(mContext)) {
                val intent = when(item.e_type){
                    "talent_event" ->{
                        Intent(mContext, ZhouBianActivityDetailActivity::class.java).apply {
                            item.data?.let {
                                // The "bean" extra is added only when data is non-null, and it is
                                // built by ZhouBianActivityDetailActivity.fromEvent.
                                putExtra("bean",ZhouBianActivityDetailActivity.fromEvent(it))
                            }
                        }
                    }
                    "user_event" ->{
                        Intent(mContext, YuebanDetailActivity::class.java).apply {
                            putExtra("", item.data?.tid)
                            putExtra("", item.data?.is_self=="1")
                            // isApplied is true only when is_apply equals "1". A null data object
                            // gives false.
                            putExtra("isApplied", item.data?.is_apply=="1")
                        }
                    }
                    else ->{
                        // An unknown e_type returns before any activity is started.
                        return
                    }
                }

                mContext.startActivity(intent)
            }
        } else {
            // For example, actType 0 opens OldActActivity, while actType 1 or 2 opens
            // MainActActivity.
            if (item.actType ==0){
                val intent = Intent(mContext, OldActActivity::class.java)
                intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
                mContext.startActivity(intent)
            }else{
                val intent = Intent(mContext, MainActActivity::class.java)
                intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
                mContext.startActivity(intent)
            }
        }
    }
}
