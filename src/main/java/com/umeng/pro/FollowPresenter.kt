/*
 * Drives a user-list screen: it pages a user list, toggles a user's follow state and opens a
 * user's profile. Each request goes through FollowModel, and its string response is parsed with
 * GsonKit. Results reach the view as messages from getMessage: code 1 for a refreshed list, 2 for
 * an appended page and 3 for a new follow status. Other server codes show the server's msg as a
 * toast.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.UserBean
import com.elsanex.toyo.function.follow.bean.FollowBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class FollowPresenter constructor(view: IView) : BasePresenter<FollowModel>(view) {

    /**
     * Last page requested; it starts at 0, so a first load-more asks for page 1.
     */
    private var page = 0

    init {
        model = FollowModel()
    }

    fun getFollowList(type: Int, isRefresh: Boolean) {
        // For example, a refresh sets page 1, then two load-more calls request pages 2 and 3.
        page = if (isRefresh) {
            1
        } else {
            page + 1
        }

        model.getFollowList(type, page, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                val userBean = GsonKit.jsonToBean<UserBean>(o, UserBean::class.java)
                if (userBean != null) {
                    if (userBean.code == 200) {
                        if (isRefresh) {
                            view.updateView(getMessage(1, userBean.users))
                        }else{
                            view.updateView(getMessage(2, userBean.users))
                        }
                    } else {
                        ToastUtils.show(userBean.msg)
                    }
                }

            }
        })
    }


    fun followUser(opId : String, position : Int){
        model.followUser(opId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, FollowBean::class.java)
                if (bean != null){
                    when (bean.code){
                        200 , 400 -> {
                            // Both codes count as a completed toggle: 200 means the user is now
                            // followed, and 400 means unfollowed.
                            if (bean.code == 200) {
                                ToastUtils.show("已关注TA")
                            }else{
                                ToastUtils.show("已取消关注")
                            }
                            val mess = getMessage(3, bean.result.followStatus)
                            // what carries the list position, so the view knows which row to
                            // update.
                            mess.what = position
                            view.updateView(mess)
                        }
                        else -> {
                            ToastUtils.show(bean.msg)
                        }
                    }
                }
            }
        })
    }

    fun toPersonHomeInfoActivity(uid : String){
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

}
