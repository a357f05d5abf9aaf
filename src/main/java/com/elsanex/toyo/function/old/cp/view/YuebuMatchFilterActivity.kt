/*
 * The start button drives both paths: match() checks extra_id first and hands off to search() when
 * it is present; otherwise it posts a match request. Each path disables the start button before
 * its request and re-enables it in both the success and error callbacks, so taps are ignored while
 * a request is pending. The filter type id and business type come from the launching intent and
 * are sent unchanged, and a missing type id is sent as an empty string.
 */
package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.tubufriend.bean.MatchResultBean
import com.elsanex.toyo.function.tubufriend.view.MatchResultActivity
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_yuebu_match_filter.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.http.API
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONObject

/**
 * 约步匹配：按选中的匹配类型（filter_type_id / filter_type_name）匹配一位约步对象（cp/matchcp），
 * 匹配到（顶层 uid，"0" 为未找到，见 CpNoMatchActivity）就以匹配模式打开对方主页（可一键问候、不喜欢、换一个）；"筛选条件"进入约步的偏好筛选（LessFilterActivity，cp）。
 * 带着 extra_id（推广或曝光的帖子、评论、圈子）和 extra_business_type 来时不匹配，而是按所选类型筛选
 * （业务类型 1 走 JiaoYou/search，其余走 YueBu/search），把结果（MatchResultBean）交给自助筛选页付费推广。
 */
class YuebuMatchFilterActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu_match_filter)
        initView()
        initData()
    }

    override fun initView() {
        // The chosen filter type's name titles the screen; without it the title falls back to
        // 约步匹配.
        toolbar_title.text = intent.getStringExtra("filter_type_name") ?: "约步匹配"
        toolbar_back.setOnClickListener { onBackPressed() }
        tvFilter.setOnClickListener {
            // The filter screen opens with the CP business type, and nothing is read back from it
            // here.
            startActivity(Intent(this, LessFilterActivity::class.java).putExtra("businessType", LessFilterActivity.CP_TYPE))
        }
        tvStartMatch.setOnClickListener { match() }
    }

    override fun initData() {
    }

    private fun match() {
        val id = intent.getStringExtra("extra_id")
        // Returning search's result ends match here, so the match request below is never sent when
        // extra_id is set.
        if (id != null) return search(id)
        tvStartMatch.isEnabled = false
        val request = EasyHttp.post("cp/matchcp")
            .params("token", TokenManager.getInstance().token)
            .params("type", intent.getStringExtra("filter_type_id") ?: "")
        // business_type is sent as "0" when the intent carries no extra_business_type.
        request.params("business_type", intent.getIntExtra("extra_business_type", 0).toString())
        request.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                tvStartMatch.isEnabled = true
                val json = JSONObject(result)
                // read as CpLoadingActivity reads the match: the user under a top-level "uid", "0" none found
                val cpUid = json.optString("uid", "0")
                // There are three outcomes. Code "200" with uid "0", or with no uid, opens the
                // no-match screen. Code "200" with any other uid opens that user's profile in
                // match mode. Any other code shows the server's msg.
                if (json.optString("code") == "200" && cpUid == "0") {
                    startActivity(Intent(this@YuebuMatchFilterActivity, CpNoMatchActivity::class.java))
                } else if (json.optString("code") == "200") {
                    // This local intent shadows the activity's intent only within this branch.
                    val intent = Intent(this@YuebuMatchFilterActivity, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", cpUid)
                    intent.putExtra("isMatchAction", true)
                    startActivity(intent)
                } else {
                    ToastUtils.show(json.optString("msg"))
                }
            }

            override fun onError(e: ApiException) {
                // The base callback's onError runs first, and then the button is re-enabled so the
                // user can try again.
                super.onError(e)
                tvStartMatch.isEnabled = true
            }
        })
    }

    /** The users the chosen filter finds for what is promoted, answered to 自助筛选 (MatchResultActivity). */
    private fun search(id: String) {
        // Business type 1 picks the TUBU endpoint; any other value, including the default 0, picks
        // the YUEBU endpoint.
        val businessType = intent.getIntExtra("extra_business_type", 0)
        tvStartMatch.isEnabled = false
        EasyHttp.post(if (businessType == 1) API.TUBU_FRIEND_MATCH_RESULT else API.YUEBU_FRIEND_MATCH_RESULT)
            .params("token", TokenManager.getInstance().token)
            .params("type", intent.getStringExtra("filter_type_id") ?: "")
            .params("tid", id)
            .params("business_type", businessType.toString())
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    tvStartMatch.isEnabled = true
                    val answer = GsonKit.jsonToBean(result, MatchResultBean::class.java)
                    // Unlike match(), the code is compared as a number here; any code other than
                    // 200, or a null answer, shows msg and stops.
                    if (answer?.code != 200) {
                        ToastUtils.show(answer?.msg)
                        return
                    }
                    // The raw response body is passed on as extra_data together with the business
                    // type, instead of the parsed bean.
                    startActivity(Intent(this@YuebuMatchFilterActivity, MatchResultActivity::class.java)
                        .putExtra("extra_business_type", businessType).putExtra("extra_data", result))
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    tvStartMatch.isEnabled = true
                }
            })
    }
}
