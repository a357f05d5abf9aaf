/*
 * Shows the signed-in user's community profile and opens a match filter screen only for community
 * members. On lazy load the presenter requests community state and user history, and its results
 * come back through updateView as a BaseMessage of type 1 (community) or 5 (user). Those results
 * fill the stored fields and the profile views. Event-bus subscribers on the two tags repeat the
 * same presenter requests. The match button reads the stored community, so it does nothing until a
 * type-1 message has arrived.
 */
package com.elsanex.toyo.function.main.main.view.community

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.bean.Community
import com.elsanex.toyo.function.main.main.bean.CommunityUser
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.umeng.pro.TubuCommunityPresenter

import kotlinx.android.synthetic.main.fragment_tubu_community.*

import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage

import org.simple.eventbus.Subscriber

class CommunityMatchFragment : BaseFragment<TubuCommunityPresenter>() {

    companion object {

        /**
         * Sent as extra_business_type so the filter screen knows which business it filters for.
         */
        const val MATCH_BUSINESS_TYPE = 4

        /**
         * Key of the updateView branch that carries a CommunityUser payload.
         */
        const val USER_INFO_MESSAGE_TYPE = 5

        /**
         * Any string posted with this tag triggers a refetch; the payload itself is ignored.
         */
        const val UPDATE_COMMUNITY_INFO_TAG = "update_community_info"

        const val UPDATE_COMMUNITY_USER_INFO_TAG = "update_community_user_info"

    }

    /**
     * Set in init so mPresenter already exists before any lifecycle callback uses it.
     */
    init {
        setMPresenter(TubuCommunityPresenter(this))
    }


    /**
     * Stays null until a type-1 message arrives; while it is null, tapping the match button does
     * nothing.
     */
    private var community:Community? = null

    private var communityUser:CommunityUser? = null

    override fun initEventAndData() {
        tvMatch.setOnClickListener {
            community?.let {
                // Membership is the string "1"; any other value, null included, shows the dialog
                // instead of opening the filter.
                if (it.is_join == "1") {
                    val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                    intent.putExtra("filter_type_name", "综合筛选")
                    intent.putExtra("extra_business_type", MATCH_BUSINESS_TYPE)
                    startActivity(intent)
                }else {
                    MaterialDialog.Builder(requireContext()).title("提示")
                        .content("点击右上角+号，了解并加入约伴徒步社区，然后使用本筛选功能")
                        .positiveText("确定")
                        .negativeText("取消")
                        .build().show()
                }
            }
        }
        // Each intro button passes its own visible label as the page title.
        tvFirstInro.setOnClickListener {
            openWebPage(tvFirstInro.text.toString(), "http://oss.app.example/intelligent_match_first_intro.png")
        }
        tvSecondInro.setOnClickListener {
            openWebPage(tvSecondInro.text.toString(), "http://oss.app.example/intelligent_match_second_intro.png")
        }
        tvThirdInro.setOnClickListener {
            openWebPage(tvThirdInro.text.toString(), "http://oss.app.example/intelligent_match_third_intro.png")
        }
    }


    override fun lazyLoadData() {
        // When logged out, neither request is made, so community stays null and the match button
        // stays inert.
        if (UserManager.getInstance().isLogin) {
            mPresenter?.getCommunityState()
            mPresenter?.searchCommunityHistory()
        }else {
            ToastUtils.show("用户未登录")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tubu_community, container, false)
    }

    @Subscriber(tag = UPDATE_COMMUNITY_INFO_TAG)
    fun updateCommunityInfo(msg:String) {
        mPresenter?.getCommunityState()
    }

    @Subscriber(tag = UPDATE_COMMUNITY_USER_INFO_TAG)
    fun updateCommunityUserInfo(msg:String) {
        mPresenter?.searchCommunityHistory()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type) {
            // community info loaded by the presenter
            1 -> {
                // Unchecked cast, so a payload that is not a Community throws ClassCastException.
                community = message.obj as Community
            }
            USER_INFO_MESSAGE_TYPE -> {
                communityUser = message.obj as CommunityUser
                if (communityUser != null) {
                    val dataBean = communityUser!!
                    val activity = activity
                    if (activity != null) {
                        // Returning here skips the text fields too, not just the avatar, since
                        // Glide cannot load into a finishing or destroyed activity.
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        // A null or empty avatar leaves whatever image civAvatar already shows.
                        if (!TextUtils.isEmpty(dataBean.getCommunity_avatar())) {
                            Glide.with(this)
                                .load(dataBean.getCommunity_avatar())
                                .into(civAvatar)
                        }
                    }
                    tvUsername.text = dataBean.getUsername()
                    // "1" gives the male icon; every other value, null included, gives the female
                    // icon.
                    ivSex.setImageResource(if (dataBean.getUser_sex() =="1") {
                        R.drawable.nim_male
                    }else {
                        R.drawable.nim_female
                    })
                    // For example, age 25 is shown as "25" followed by the unit suffix.
                    tvAge.text = "${dataBean.getUser_age()}岁"
                    tvHeight.text = dataBean.getUser_height()
                    tvWorkPlace.text = dataBean.getUser_city()
                }
            }
        }
    }

    private fun openWebPage(title:String, url:String) {
        val intent = Intent(requireContext(), WebPageActivity::class.java)
        // The URL goes under key extr_url and the title under extra_title.
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

}
