/*
 * Drives the community screen through CommunityModel: joining, quitting, reading the community
 * state, changing the avatar, and a search that chains into a user-card lookup. Each successful
 * reply reaches the view as a numbered message (1 state, 2 join, 3 quit, 4 avatar, 5 user card),
 * and most failures show the server's msg as a toast. Every request goes through a null-checked
 * model, so a null model just skips the call. The search is the only two-step path: its reply
 * supplies a uid, and that uid drives the second request.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.main.main.bean.CommunityInfo
import com.elsanex.toyo.function.main.main.bean.CommunityUserInfo
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONObject

class TubuCommunityPresenter(view: IView) : BasePresenter<CommunityModel>(view) {

    init {
        model = CommunityModel()
    }

    /**
     * On "200" the view gets message 2 with the server msg and a fixed success toast is shown;
     * otherwise only the server msg is toasted.
     */
    fun joinCommunity() {
        model?.joinCommunity(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val result = GsonKit.jsonToBean(
                        it,
                        BaseMessageBean::class.java
                    )
                    if (result.code == "200") {
                        view.updateView(getMessage(2, result.msg))
                        ToastUtils.show("上传并加入社区成功")
                    } else {
                        ToastUtils.show(result.msg)
                    }
                }
            }
        })
    }

    /**
     * The server msg is toasted in both outcomes, while message 3 reaches the view only on "200".
     */
    fun quitCommunity() {
        model?.abortCommunity(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val result = GsonKit.jsonToBean(
                        it,
                        BaseMessageBean::class.java
                    )
                    if (result.code == "200") {
                        view.updateView(getMessage(3, result.msg))
                    }
                    ToastUtils.show(result.msg)
                }
            }
        })
    }

    /**
     * Reads code and uid from the top level of the raw reply, not through a bean; a non-"200"
     * reply ends the chain without any message or toast.
     */
    fun searchCommunityHistory() {
        model?.fetchHistorySearch(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    // JSONObject throws JSONException when the body is not valid JSON, and that
                    // exception is not caught here.
                    val jsonObject = JSONObject(t)
                    if (jsonObject.optString("code") == "200") {
                        // 获取到用户的uid,去找到用户的UserInfo
                        val uid = jsonObject.optString("uid")
                        getSearchedCommunityUserInfo(uid)
                    }
                }
            }
        })
    }

    fun getCommunityState() {
        model?.fetchCommunityInfo(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // On failure the same text is parsed a second time as BaseMessageBean, just to
                // read its msg.
                t?.let { json ->
                    val bean = GsonKit.jsonToBean(
                        json,
                        CommunityInfo::class.java
                    )
                    // Only a "200" reply reaches the view; any other reply toasts the server's
                    // msg when one can be read.
                    if (bean?.code == "200")
                        view.updateView(getMessage(1, bean.data))
                    else
                        GsonKit.jsonToBean(
                            json,
                            BaseMessageBean::class.java
                        )?.msg?.let { ToastUtils.show(it) }
                }
            }
        })
    }

    /**
     * isChangeImage only chooses whether the success toast appears; message 4 is sent on every
     * "200" reply.
     */
    fun uploadHeadImage(imageUrl: String, isChangeImage: Boolean) {
        model?.updateCommunityAvatar(imageUrl, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val result = GsonKit.jsonToBean(
                        it,
                        BaseMessageBean::class.java
                    )
                    if (result.code == "200") {
                        view.updateView(getMessage(4, result.msg))
                        if (isChangeImage) {
                            ToastUtils.show("修改头像成功")
                        }
                    } else {
                        ToastUtils.show(result.msg)
                    }
                }
            }
        })
    }

    /**
     * Reached only from searchCommunityHistory; a null body or a non-"200" code is dropped with no
     * message or toast.
     */
    private fun getSearchedCommunityUserInfo(uid: String) {
        model?.let { communityModel ->
            communityModel.fetchUserDataCard(uid,
                object : EasyCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        super.onSuccess(t)
                        val bean = t?.let {
                            GsonKit.jsonToBean(
                                it,
                                CommunityUserInfo::class.java
                            )
                        }
                        if (bean?.code == "200") {
                            view.updateView(getMessage(5, bean.data))
                        }
                    }
                })
        }
    }

}
