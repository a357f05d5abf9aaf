/*
 * Fetches a circle's member pages, the user's joined state and the result of joining or leaving,
 * and hands each to the view through updateView with a numeric code. The page counter is shared
 * between calls of loadMembers. A refresh resets it to 1, and any other call advances it before
 * the request is sent, not when the answer arrives.
 */
package unnamed

import com.elsanex.toyo.function.main.main.bean.CircleStatusBean
import com.hjq.toast.ToastUtils
import com.umeng.pro.CircleModel
import com.umeng.pro.MainModel
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.UserBean
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the member list of a circle (CircleMemberActivity): the members page by page
 * (1: first page, 2: a further page), whether the user has joined (10) and joining or leaving (3).
 * A circle opened for a topic (topicId) lists the topic circle's members the same way.
 */
class CircleMemberPresenter(view: IView) : BasePresenter<CircleModel>(view) {

    /**
     * Page asked for by the last member request: 1 after a refresh, then 2, 3 and so on for each
     * further load.
     */
    private var page = 1

    init {
        // The shared model sends the member list and join/leave requests; the join status goes
        // through a fresh MainModel instead.
        model = CircleModel()
    }

    fun loadMembers(cid: String, isRefresh: Boolean, circleType: String, topicId: String) {
        // Example: after a refresh page is 1, and two load-more calls then ask for pages 2 and 3.
        if (isRefresh) page = 1 else page += 1
        model.getCircleUserList(cid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A null bean ends the callback with no toast and no view update.
                val userBean = GsonKit.jsonToBean(result, UserBean::class.java) ?: return
                if (userBean.code != 200) {
                    ToastUtils.show(userBean.msg)
                } else {
                    // isRefresh picks the code, so the view can tell a first page from a further
                    // one.
                    view.updateView(getMessage(if (isRefresh) 1 else 2, userBean.users))
                }
            }
        })
    }

    fun loadCircleStatus(cid: String, topicId: String) {
        MainModel().isJoinCircle(cid, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message ?: "")
            }

            override fun onSuccess(result: String) {
                val statusBean = GsonKit.jsonToBean(result, CircleStatusBean::class.java) ?: return
                if (statusBean.code == 200) {
                    // The data is stamped with the queried cid before it reaches the view under
                    // code 10, so the view knows which circle the status belongs to.
                    statusBean.data.cid = cid
                    view.updateView(getMessage(10, statusBean.data))
                }
            }
        })
    }

    /** Leaves the circle when joined, joins it otherwise. */
    fun joinOrExitCircle(cid: String, joined: Boolean, topicId: String) {
        model.joinOrAbortCircle(cid, joined, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, com.google.gson.JsonObject::class.java)
                // The code is read as a string, so a JSON number 200 and the string "200" both
                // pass; a missing code or an unparsed body falls to the toast branch.
                if (bean?.get("code")?.asString == "200") {
                    // The view gets the joined flag from before the request, so true means the
                    // user has just left.
                    view.updateView(getMessage(3, joined))
                } else {
                    ToastUtils.show(bean?.get("msg")?.asString ?: "")
                }
            }
        })
    }
}
