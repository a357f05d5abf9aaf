/*
 * Shows one matched user's card and opens a chat with them. onCreate runs initView before
 * initData, because initView reads cid from the intent and initData sends it as the uid of the
 * detail request. The chat button and the detail request use the same cid.
 */
package com.elsanex.toyo.function.old.cp.view

import android.os.Bundle
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.umeng.pro.GlideImageLoader
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_yuebu_match_result.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.TokenManager
import org.json.JSONObject

/**
 * The CP a match found (or one of the matched list): "cid" is that user, "uid" the signed-in user;
 * "type"/"extra_event_type" tell where it was opened from. Shows the user's card from
 * user/UserDetails; the button opens the P2P chat ("toyu_" + cid, as the lists do).
 */
class YuebuMatchResultActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    private var cid: String? = null

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "匹配结果"
        cid = intent.getStringExtra("cid")
        // The session id is the cid with a "toyu_" prefix; for example, cid "123" opens
        // "toyu_123".
        btnSendMsg.setOnClickListener { NimUIKit.startP2PSession(rxContext, "toyu_$cid") }
    }

    override fun initData() {
        EasyHttp.get("user/UserDetails")
            .params("uid", cid)
            .params("token", TokenManager.getInstance().token)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    val result = JSONObject(t)
                    val info = result.optJSONObject("data")?.optJSONObject("userinfo")
                    // A code other than "200" or a missing data.userinfo object both show msg and
                    // leave the card unfilled.
                    if (result.optString("code") != "200" || info == null) {
                        ToastUtils.show(result.optString("msg"))
                        return
                    }
                    tvName.text = info.optString("username")
                    // optString turns missing fields into empty strings, which are dropped before
                    // joining; for example, sex "1", age "" and city "X" give "1 · X".
                    tvInfo.text = listOf(info.optString("user_sex"), info.optString("user_age"), info.optString("user_city"))
                        .filter { it.isNotEmpty() }.joinToString(" · ")
                    GlideImageLoader().displayImage(rxContext, info.optString("avatar"), ivAvatar)
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu_match_result)
        initView()
        initData()
    }
}
