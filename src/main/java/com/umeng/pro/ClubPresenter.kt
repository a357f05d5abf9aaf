/*
 * Turns club-related server replies into view updates and opens club screens. Each loader calls a
 * GroupModel method with a SimpleCallBack. Most callbacks first parse the reply as BaseMessageBean
 * to read code and msg, then parse the same string again into the specific bean and hand its data
 * to view.updateView through getMessage. In the paged loaders, message 1 is a refreshed first page
 * and message 2 a further page. Four paged loaders share one page field, so calling them in
 * alternation mixes their page numbers. Replies whose code is not "200" generally show msg as a
 * toast.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.club.view.ClubInfoActivity
import com.elsanex.toyo.function.pay.PayTypeActivity
import com.elsanex.toyo.function.topic.bean.TopicBean
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class ClubPresenter(view: IView) : BasePresenter<GroupModel>(view) {
    /**
     * A single counter shared by initMemberFragment, initTopicFragment, initVideoFragment and
     * initAllData. After initAllData(…, true) sets it to 1, a following initTopicFragment(…,
     * false) asks for page 2.
     */
    private var page = 1

    init {
        // The model is set during construction, so every method can use it as soon as the
        // presenter exists.
        model = GroupModel()
    }

    /**
     * 初始化成员
     */
    fun initMemberFragment(gId: String, isRefresh: Boolean) {
        // Refresh restarts at page 1. Otherwise the counter is raised before the request, so the
        // first load-more after a refresh asks for page 2. It is lowered again when a load-more
        // request fails.
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getGroupMembers(gId, page, object : SimpleCallBack<String>() {
            // A failure shows the error message as a toast.
            override fun onError(e: ApiException?) {
                if (!isRefresh) {
                    page--
                }
                e?.message?.let { ToastUtils.show(it) }
            }
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // The reply is parsed twice: first as BaseMessageBean only to read code and msg,
                // then, on "200", as ClubMemberInfo for the member data.
                if (bean?.code == "200") {
                    val bean = GsonKit.jsonToBean(
                        t,
                        ClubMemberInfo::class.java
                    )
                    if (isRefresh) {
                        view.updateView(getMessage(1, bean.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(2, bean.data))
                    }
                } else {
                    // For any other code the server msg is shown and the view gets nothing. Page
                    // is lowered only in onError, not on this path.
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * Loads a page of topics. Unlike the other loaders, it checks no code and sends the whole
     * parsed TopicBean to the view. A failed request leaves page raised.
     */
    fun initTopicFragment(gId: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getNewsList(gId, page, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, TopicBean::class.java)
                if (isRefresh) {
                    view.updateView(getMessage(1, bean))
                } else if (!isRefresh) {
                    view.updateView(getMessage(2, bean))
                }
            }
        })
    }

    /**
     * Loads a page of course videos. On code 200 only data.list of ClubVideoInfo reaches the view,
     * and a failed request leaves page raised.
     */
    fun initVideoFragment(id: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getCourseList(
            id, page, object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {}
                override fun onSuccess(t: String) {
                    val bean = GsonKit.jsonToBean(
                        t,
                        BaseMessageBean::class.java
                    )
                    if (bean?.code == "200") {
                        val bean = GsonKit.jsonToBean(
                            t,
                            ClubVideoInfo::class.java
                        )
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean.data.list))
                        } else if (!isRefresh) {
                            view.updateView(getMessage(2, bean.data.list))
                        }
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            })
    }

    /**
     * 初始化所有页面数据
     */
    fun initAllData(menuId: String, isRefresh: Boolean) {
        // menuId picks the group list. On code 200 the ClubBeanInfo data is sent as message 1 or
        // 2, and a failed request leaves page raised.
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getGroupList(menuId, page, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(
                    t,
                    BaseMessageBean::class.java
                )
                if (bean?.code == "200") {
                    val bean = GsonKit.jsonToBean(
                        t,
                        ClubBeanInfo::class.java
                    )
                    if (isRefresh) {
                        view.updateView(getMessage(1, bean.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(2, bean.data))
                    }
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * Opens PayTypeActivity with extra_event_type "group_vip" and finishes the current activity,
     * so going back from the pay screen does not return to it.
     */
    fun startOpenPayClub() {
        val start = Intent(view.rxContext, PayTypeActivity::class.java)
        start.putExtra("extra_event_type", "group_vip")
        startActivity(start)
        view.rxContext.finish()
    }

    /**
     * Opens ClubInfoActivity only when accountVerify returns true. The item travels as JSON under
     * extra_event_url, and url under extra_event_type.
     */
    fun startToClubInfo(item: ClubBeanInfo.ClubBean, url: String) {
        if (UserManager.instance.accountVerify(view.rxContext)) {
            val start = Intent(view.rxContext, ClubInfoActivity::class.java)
            start.putExtra("extra_event_url", GsonKit.objectToJson(item))
            start.putExtra("extra_event_type", url)
            startActivity(start)
        }
    }


    /**
     * On code 200 the view gets message 2 carrying the string "1". Any other code shows msg, and
     * request failures are ignored.
     */
    fun joinClub(gid: String?) {
        model.joinGroup(gid, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(
                    t,
                    BaseMessageBean::class.java
                )
                if (bean?.code == "200") {
                    view.updateView(getMessage(2, "1"))
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * The callback is built but no request is sent with it.
     */
    @Deprecated(message = "已经修改")
    fun initClubData(gid: String?) {
        object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean<BaseMessageBean>(
                    t,
                    BaseMessageBean::class.java
                )
                if (bean?.code == "200") {
                    val beanInfo = GsonKit.jsonToBean(
                        t,
                        ClubGroupInfo::class.java
                    )
                    // Here the list comes from ClubGroupInfo.data.list and is always sent as
                    // message 1.
                    view.updateView(getMessage(1, beanInfo.data.list))
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        }
    }


    /**
     * Code 200 sends GroupNewInfo.data as message 1, and code 413 sends the server msg as message
     * 2 so the view can react to it. Any other code only shows msg.
     */
    fun getGroupInfo() {
        model.getGroupInfoByCity(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {}
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(
                    t,
                    BaseMessageBean::class.java
                )
                if (bean?.code == "200") {
                    val beanInfo = GsonKit.jsonToBean(
                        t,
                        GroupNewInfo::class.java
                    )
                    view.updateView(getMessage(1, beanInfo.data))
                } else if (bean?.code == "413"){
                    view.updateView(getMessage(2,bean.msg))
                }else{
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

}
