package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.zhouyou.http.EasyHttp
import kotlinx.android.synthetic.main.activity_yuebu_match_filter.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import org.json.JSONObject

/**
 * 约步匹配：按选中的匹配类型（filter_type_id / filter_type_name）匹配一位约步对象（cp/matchcp），
 * 匹配到（顶层 uid，"0" 为未找到，见 CpNoMatchActivity）就以匹配模式打开对方主页（可一键问候、不喜欢、换一个）；"筛选条件"进入约步的偏好筛选（LessFilterActivity，cp）。
 * extra_id、extra_business_type 是从交友/约伴入口带来的帖子和业务类型，随匹配请求一起发出。
 */
class YuebuMatchFilterActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu_match_filter)
        initView()
        initData()
    }

    override fun initView() {
        toolbar_title.text = intent.getStringExtra("filter_type_name") ?: "约步匹配"
        toolbar_back.setOnClickListener { onBackPressed() }
        tvFilter.setOnClickListener {
            startActivity(Intent(this, LessFilterActivity::class.java).putExtra("businessType", LessFilterActivity.CP_TYPE))
        }
        tvStartMatch.setOnClickListener { match() }
    }

    override fun initData() {
    }

    private fun match() {
        tvStartMatch.isEnabled = false
        val request = EasyHttp.post("cp/matchcp")
            .params("token", TokenManager.getInstance().token)
            .params("type", intent.getStringExtra("filter_type_id") ?: "")
        intent.getStringExtra("extra_id")?.let { request.params("tid", it) }
        request.params("business_type", intent.getIntExtra("extra_business_type", 0).toString())
        request.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                tvStartMatch.isEnabled = true
                val json = JSONObject(result)
                // read as CpLoadingActivity reads the match: the user under a top-level "uid", "0" none found
                val cpUid = json.optString("uid", "0")
                if (json.optString("code") == "200" && cpUid == "0") {
                    startActivity(Intent(this@YuebuMatchFilterActivity, CpNoMatchActivity::class.java))
                } else if (json.optString("code") == "200") {
                    val intent = Intent(this@YuebuMatchFilterActivity, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", cpUid)
                    intent.putExtra("isMatchAction", true)
                    startActivity(intent)
                } else {
                    ToastUtils.show(json.optString("msg"))
                }
            }
        })
    }
}
