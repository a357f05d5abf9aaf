/*
 * Turns server replies about parks and their comments into view updates: each public method starts
 * one ParkModel2 request, parses the returned JSON string with GsonKit into a bean, and passes the
 * bean's data to view.updateView through getMessage with a numeric tag. Tag 1 is used for the park
 * list, park detail and comment detail, 2 for comment and reply lists, 3 for the commit result, 4
 * for a deleted id and 5 for like status. Requests are asynchronous, so replies can reach the view
 * in any order.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentItemBean
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentListBean
import com.elsanex.toyo.function.main.main.bean.CircleParkItemBean
import com.elsanex.toyo.function.main.main.bean.CircleParkListBean
import me.valmetor.base.net.bean.LikeStatusBean
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class CircleParkPresenter(iView: IView) :
    BasePresenter<ParkModel2>(iView) {

    init {
        // The model is built here, not passed in, so every request below goes through this
        // instance; the model?. calls skip the request whenever model is null.
        model = ParkModel2()
    }

    fun getCircleParkCommentDetail(commentId: String) {
        model?.getCommentDetail(commentId, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val detailBean = GsonKit.jsonToBean(string, CircleParkCommentItemBean::class.java)
                detailBean?.let {
                    // Only code "200" updates the view, but the toast below shows msg for every
                    // parsed reply, whatever its code.
                    if (it.code == "200")
                        view.updateView(getMessage(1, detailBean.data))
                    ToastUtils.show(detailBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun getCircleParkList(cid: String, page: Int) {
        model?.getParkList(cid, page, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val listBean = GsonKit.jsonToBean(string, CircleParkListBean::class.java)
                listBean?.let {
                    // A non-200 reply only shows the server msg; when jsonToBean returns null,
                    // nothing reaches the view or the toast.
                    if (it.code == "200")
                        view.updateView(getMessage(1, listBean.data))
                    else ToastUtils.show(listBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun likeParkComment(commentId: String) {
        model?.likeComment(commentId, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val likeBean = GsonKit.jsonToBean(string, LikeStatusBean::class.java)
                likeBean?.let {
                    if (it.code == "200") {
                        // The like status is stamped with the requested commentId before tag 5 is
                        // sent, so the view can match it to a row; liking "42" sends data whose
                        // commentId is "42".
                        it.data.commentId = commentId
                        view.updateView(getMessage(5, it.data))
                    }
                    ToastUtils.show(likeBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun getCircleParkCommentReplyList(commentId: String, page: Int) {
        model?.getReplyList(commentId, page, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val commentBean = GsonKit.jsonToBean(string, CircleParkCommentListBean::class.java)
                commentBean?.let {
                    if (it.code == "200")
                        // Reply lists reuse tag 2 and the same bean type as a park's comment list,
                        // so the view cannot tell the two apart by tag alone.
                        view.updateView(getMessage(2, commentBean.data))
                    else ToastUtils.show(commentBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun getCircleParkDetail(parkId: String) {
        model?.getParkInfo(parkId, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val detailBean = GsonKit.jsonToBean(string, CircleParkItemBean::class.java)
                detailBean?.let {
                    if (it.code == "200")
                        view.updateView(getMessage(1, detailBean.data))
                    else ToastUtils.show(detailBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun getCircleParkCommentList(parkId: String, page: Int) {
        model?.getParkComments(parkId, page, object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val commentBean = GsonKit.jsonToBean(string, CircleParkCommentListBean::class.java)
                commentBean?.let {
                    if (it.code == "200")
                        view.updateView(getMessage(2, commentBean.data))
                    else ToastUtils.show(commentBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }

    fun commitParkComment(parkId: String?, pid: String?, content: String?, img: String?,video:String?) {
        model?.addParkComment(parkId, pid, content, img, video,object : SimpleCallBack<String>() {
            override fun onSuccess(string: String) {
                val itemBean = GsonKit.jsonToBean(string, BaseMessageBean::class.java)
                itemBean?.let {
                    // The raw code goes out under tag 3 for every parsed reply, leaving the view
                    // to judge success; a network error sends the string "error" under the same
                    // tag.
                    view.updateView(getMessage(3, it.code))
                    ToastUtils.show(it.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                view.updateView(getMessage(3, "error"))
                ToastUtils.show(e?.message)
            }
        })
    }

    fun deleteParkComment(commentId: String){
        model?.deleteComment(commentId,object :SimpleCallBack<String>(){
            override fun onSuccess(string: String) {
                val delBean = GsonKit.jsonToBean(string, BaseMessageBean::class.java)
                delBean?.let {
                    if (it.code == "200")
                        // The view gets back the commentId it asked to delete, not server data,
                        // and only when the code is "200".
                        view.updateView(getMessage(4, commentId))
                    ToastUtils.show(it.msg)
                }
            }

            override fun onError(e: ApiException?) {
                e?.printStackTrace()
                ToastUtils.show(e?.message)
            }
        })
    }
}
