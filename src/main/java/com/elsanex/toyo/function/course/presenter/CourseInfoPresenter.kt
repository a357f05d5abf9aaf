/*
 * Each request goes through EventJudgeModel with an EasyCallBack, parses the reply with GsonKit
 * and reports to the view through getMessage. Type 1 is shared by course details and a fresh
 * comment page, and type 3 also carries a sent comment's raw reply, so the view must tell them
 * apart by obj. PayPopup and CommentPopup receive this presenter through setData. The comment page
 * is the only state kept between calls.
 */
package com.elsanex.toyo.function.course.presenter

import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.course.bean.CommentListBean
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.function.course.popup.CommentPopup
import com.elsanex.toyo.function.course.popup.PayPopup
import com.elsanex.toyo.function.professor.bean.PayBean
import com.umeng.pro.EventJudgeModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow

/**
 * One course: its details (type 1), its comments (type 1 first page, 2 next page), and studying it
 * (type 3: the course may be shown), which for a priced course goes through payment first.
 */
class CourseInfoPresenter(view: IView) : BasePresenter<EventJudgeModel>(view) {
    /**
     * A refresh resets it to 1, and each further load adds one: 1, 2, 3.
     */
    private var page = 1

    init {
        model = EventJudgeModel()
    }

    fun loadCourseInfo(courseId: String?) {
        model.getCourseDetails(courseId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // A null body ends the call with no message and no toast.
                if (t == null) return
                val bean = GsonKit.jsonToBean(t, CourseDetailsBean::class.java)
                // The code is compared as the string "200"; otherwise the msg is toasted, which is
                // null when parsing gave null.
                if (bean?.code == "200") {
                    view.updateView(getMessage(1, bean))
                } else {
                    ToastUtils.show(bean?.msg)
                }
            }
        })
    }

    /** A free course opens at once; a priced one asks to pay first. */
    fun getCourseDetail(courseBean: CourseBean?) {
        // A null or empty price (per EmptyUtils), or exactly "0.00", counts as free; any other
        // string, such as "9.90", shows the pay popup.
        if (EmptyUtils.isEmpty(courseBean?.price) || courseBean?.price == "0.00") {
            view.updateView(getMessage(3, courseBean))
        } else {
            val popup = PayPopup(view.rxContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.showPopupWindow()
            // The popup is shown first, then given the course and this presenter.
            popup.setData(courseBean, this)
        }
    }

    /** Orders the course; the content opens only when the server or the payment says it is paid. */
    fun buyCourse(course: CourseBean?) {
        model.doPay(course?.eventid, course?.title, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                if (t == null) return
                val payBean = GsonKit.jsonToBean(t, PayBean::class.java)
                if (payBean.code != "200") {
                    ToastUtils.show(payBean.msg)
                    return
                }
                val data = payBean.data ?: return
                // With video_log "1", the course opens without a payment being started.
                if (data.video_log == "1") {
                    view.updateView(getMessage(3, course))
                    return
                }
                data.run {
                    // The payment parameters come from the order reply; only onPaySuccess opens
                    // the course, while cancel and error just toast.
                    JPay.getIntance(view.rxContext).toWxPay(appid, partnerid, prepayid, noncestr, timestamp, sign, object : JPay.JPayListener {
                        override fun onPayCancel() {
                            ToastUtils.show("支付取消")
                        }

                        override fun onPayError(code: Int, s: String?) {
                            ToastUtils.show("支付失败！$s")
                        }

                        override fun onPaySuccess() {
                            ToastUtils.show("支付成功！")
                            view.updateView(getMessage(3, course))
                        }
                    })
                }
            }
        })
    }

    /**
     * Alias of getCommentList; both share the page counter.
     */
    fun loadComments(courseId: String?, isRefresh: Boolean) = getCommentList(courseId, isRefresh)

    fun getCommentList(courseId: String?, isRefresh: Boolean) {
        // The page moves before the request is sent.
        if (isRefresh) page = 1 else page++
        model.getJudgeList(courseId, page.toString(), object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                if (t == null) return
                val bean = GsonKit.jsonToBean(t, CommentListBean::class.java)
                // A missing list becomes an empty one, so each parsed reply gives the view a list,
                // whatever its code.
                val list = bean?.data ?: mutableListOf()
                view.updateView(getMessage(if (isRefresh) 1 else 2, list))
            }
        })
    }

    /**
     * Alias of showCommentDialog.
     */
    fun showCommentPopup(courseId: String?, onDismissListener: BasePopupWindow.OnDismissListener) =
        showCommentDialog(courseId, onDismissListener)

    fun showCommentDialog(courseId: String?, onDismissListener: BasePopupWindow.OnDismissListener) {
        val popup = CommentPopup(view.rxContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setData(courseId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    fun sendComment(courseId: String, content: String, popup: CommentPopup) {
        model.addJudge(courseId, content, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // The popup closes before the view is told; the reply t, possibly null, goes out
                // as type 3 without its code being checked.
                popup.dismiss()
                view.updateView(getMessage(3, t))
            }
        })
    }
}
