/*
 * Loads the paged live list and checks a room's live status through LiveModel, reporting results
 * to the IView. loadLiveList keeps one shared page counter: a refresh resets it and delivers the
 * parsed LiveBean with message code 1, and a load-more advances it and delivers code 2.
 * getRoomInfo sends its request only after the account check passes, and its callback only shows a
 * toast when the room is not live.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.alive.bean.LiveBean
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONException
import org.json.JSONObject
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class LivePresenter(view: IView) : BasePresenter<LiveModel>(view) {
    init {
        model = LiveModel()
    }

    private var page = 1

    fun loadLiveList(menuId: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            // Advanced before the request and rolled back when it fails.
            page++
        }
        model.requestLiveList(menuId, page, object : SimpleCallBack<String>() {

            override fun onError(e: ApiException?) {
                // Only load-more rolls back; e.g. page 3 after a failed second load-more returns
                // to 2, so the next attempt asks for page 3 again.
                if (!isRefresh) {
                    page--
                }
            }

            override fun onSuccess(t: String?) {
                // A null body throws here.
                val liveBean = GsonKit.jsonToBean(t!!, LiveBean::class.java)
                if (isRefresh) {
                    view.updateView(getMessage(1, liveBean))
                } else if (!isRefresh) {
                    view.updateView(getMessage(2, liveBean))
                }
            }
        })
    }


    fun getRoomInfo(id: String?) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.requestRoomInfo(id, RoomInfoCallback())
        }
    }

    class RoomInfoCallback : SimpleCallBack<String>() {

        override fun onError(e: ApiException?) {

        }

        override fun onSuccess(response: String?) {
            try {
                val jsonRoot = JSONObject(response)
                val code = jsonRoot.optString("code", "0")
                // A missing code also reads as "0"; a missing data object throws JSONException,
                // which the catch below prints.
                if (code == "0") {
                    ToastUtils.show("还没开始直播")
                } else {
                    val dataItem = jsonRoot.getJSONObject("data")
                    val roomId = dataItem.optString("roomid", "")
                    val httpPullUrl = dataItem.optString("httpPullUrl", "")
                    val status = dataItem.optString("status", "0")
                    if (status == "0") {
                        ToastUtils.show("还没开始直播")
                    } else {
                        // When status is not "0" and both roomId and httpPullUrl are non-empty,
                        // nothing further happens.
                        if (roomId == null || httpPullUrl == null || roomId == "" || httpPullUrl == "") {
                            ToastUtils.show("还没开始直播")
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
