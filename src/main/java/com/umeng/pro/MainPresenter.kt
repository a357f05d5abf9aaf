/*
 * Turns home-screen and circle requests made through MainModel into messages for the view. Each
 * request method gets a raw JSON string from the model, parses it into a bean with GsonKit, checks
 * the bean's code for 200, and passes the bean's data to view.updateView, wrapped by getMessage
 * under one of the MSG_ constants. The only state kept between calls is the comment page counter
 * used by initComment. Delete and like results are also posted on EventBus with string tags, so
 * subscribers outside this view can react to them.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.main.main.bean.CircleBean
import com.elsanex.toyo.function.main.main.bean.CircleDetailBean
import com.elsanex.toyo.function.main.main.bean.CircleStatusBean
import com.elsanex.toyo.function.main.main.bean.CountyBean
import com.elsanex.toyo.function.main.main.bean.MainBean
import me.valmetor.base.net.bean.LikeStatusBean
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.LoadingDialog
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.umeng.R
import org.simple.eventbus.EventBus

/**
 * 首页列表的Presenter
 */
class MainPresenter(view: IView) : BasePresenter<MainModel>(view) {

    /**
     * Message codes that the view switches on when updateView delivers a result; MSG_ERROR carries
     * the error text instead of data.
     */
    companion object {
        const val MSG_MAIN_DATA = 1
        const val MSG_COMMENTS_REFRESH = 2
        const val MSG_COMMENTS_LOAD_MORE = 3
        const val MSG_CIRCLE_LIST = 4
        const val MSG_COUNTY_LIST = 5
        const val MSG_MORE_CIRCLES = 6
        const val MSG_CIRCLE_DETAIL = 7
        const val MSG_COMMENT_DELETED = 8
        const val MSG_LIKE_STATUS = 9
        const val MSG_CIRCLE_STATUS = 10
        
        const val MSG_ERROR = -1
        
        const val LIKE_TYPE_COMMENT = 1
        const val LIKE_TYPE_CIRCLE = 2
        const val LIKE_TYPE_MOMENT = 3
        const val LIKE_TYPE_REPLY = 4
    }

    /**
     * The comment page that initComment last requested. Because it starts at 0, a load-more before
     * any refresh asks for page 1, and a refresh always restarts at 1.
     */
    private var page = 0

    init {
        // The model is set in the constructor so it exists before any request method runs.
        model = MainModel()
    }

    fun initData() {
        model.getIndex(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val mainBean = t?.run {
                    GsonKit.jsonToBean(t, MainBean::class.java)
                }
                // Here code is compared with the string "200", and a null body or a failed parse
                // sends nothing to the view.
                mainBean.takeIf { it?.code == "200" }
                        ?.run {
                            view.updateView(getMessage(MSG_MAIN_DATA, data))
                        }
            }

            override fun onError(err: ApiException?) {
                super.onError(err)
                view.updateView(getMessage(MSG_ERROR, err?.message))
            }

        })
    }

    fun getCircleList(address: String, pageNumber: Int) {
        model?.getCircleList(address, pageNumber, object : SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {

            }

            override fun onSuccess(t: String) {
                val circleBean = GsonKit.jsonToBean(t, CircleBean::class.java)
                circleBean?.run {
                    // A failure or a code other than 200 sends nothing to the view; successful
                    // pages go out as MSG_MORE_CIRCLES.
                    if (this.code == 200)
                        view.updateView(getMessage(MSG_MORE_CIRCLES, data))
                }
            }
        })
    }

    fun initComment(cid: String, isRefresh: Boolean, type: Int) {
        // The page is changed before the request is sent; a failed load-more steps it back.
        when {
            isRefresh -> page = 1
            // For example, with page at 3, a load-more requests page 4, and if that fails, onError
            // sets page back to 3.
            !isRefresh -> page++
        }
        val progressDialog = EasyHttpUtils.getProgressDialog(view.getRxContext(), R.color.transparent)
        model.getCircleCommentList(cid, page, type, object : EasyProgressCallBack<String>(progressDialog) {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // Hides the shared loading dialog in addition to the progress dialog that was
                // handed to the callback.
                LoadingDialog.hideLoading()
                t?.run {
                    var mCommentsMainBean: NormalCommentsBean? = GsonKit.jsonToBean(t, NormalCommentsBean::class.java)
                    // A body that cannot be parsed is treated as a successful empty page, so the
                    // view still gets a refresh or load-more message with an empty list.
                    if (mCommentsMainBean == null) {
                        val data = ArrayList<NormalComment>()
                        mCommentsMainBean = NormalCommentsBean(200, "", data)
                    }
                    if (mCommentsMainBean.code == 200) {
                        when {
                            isRefresh -> {
                                view.updateView(getMessage(MSG_COMMENTS_REFRESH, mCommentsMainBean.data))
                            }
                            !isRefresh -> {
                                view.updateView(getMessage(MSG_COMMENTS_LOAD_MORE, mCommentsMainBean.data))
                            }
                        }
                    }
                }
            }

            override fun onError(err: ApiException?) {
                super.onError(err)
                if (!isRefresh) page--
                view.updateView(getMessage(MSG_ERROR, err?.message))
            }
        })
    }

    fun getCircleStatus(circleId: String) {
        model?.isJoinCircle(circleId, object : SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {
                // A failure here is shown to the user as a toast, with empty text when the error
                // has no message.
                ToastUtils.show(err?.message ?: "")
            }

            override fun onSuccess(t: String) {
                val circleStatusBean = GsonKit.jsonToBean(t, CircleStatusBean::class.java)
                circleStatusBean?.run {
                    if (code == 200) {
                        // The requested circle id is stamped onto the response data so the view
                        // can tell which circle the join status belongs to.
                        data.cid = circleId
                        view.updateView(getMessage(MSG_CIRCLE_STATUS, data))
                    }
                }
            }
        })
    }

    fun getMoreCircles(pageNumber: Int) {
        model.getIndexCircleList(pageNumber, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val countyBean = GsonKit.jsonToBean(t, CircleBean::class.java)
                countyBean?.run {
                    // A code other than 200 shows the server's msg as a toast and leaves onSuccess
                    // without notifying the view.
                    if (this.code != 200) {
                        ToastUtils.show(countyBean.msg)
                        return
                    } else {
                        // This list is sent as MSG_CIRCLE_LIST, while getCircleList sends its
                        // pages as MSG_MORE_CIRCLES.
                        view.updateView(getMessage(MSG_CIRCLE_LIST, data))
                    }
                }
            }
        })
    }

    fun getCountryList() {
        model?.getCountyList(object : SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {

            }

            override fun onSuccess(t: String) {
                val countryBean = GsonKit.jsonToBean(t, CountyBean::class.java)
                countryBean?.run {
                    // The county response carries its code as a string, so it is compared with
                    // "200".
                    if (this.code == "200") {
                        view.updateView(getMessage(MSG_COUNTY_LIST, data))
                    }
                }
            }
        })
    }
    
    fun getCircleDetail(cid: String) {
        model?.getCircleInfo(cid, object : SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {
                
            }

            override fun onSuccess(t: String) {
                val circleDetail = GsonKit.jsonToBean(t, CircleDetailBean::class.java)
                circleDetail?.run {
                    if (code == 200) {
                        view.updateView(getMessage(MSG_CIRCLE_DETAIL, data))
                    }
                }
            }
        })
    }
    
    fun deleteComment(commentId: String, position: Int) {
        model?.deleteCircleComment(commentId, object: SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {
            }

            override fun onSuccess(t: String) {
                if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
                    // The list position is echoed back so the view can remove that row without
                    // reloading, and the post tagged "circle_moment_delete" carries the comment id
                    // to other subscribers.
                    view.updateView(getMessage(MSG_COMMENT_DELETED, position))
                    EventBus.getDefault().post(commentId, "circle_moment_delete")
                }
            }
        })
    }

    fun likeComment(commentId: String, cid: String) {
        model?.likeCircleComment(commentId, object: SimpleCallBack<String>() {
            override fun onError(err: ApiException?) {
            }

            override fun onSuccess(t: String) {
                val baseBean = GsonKit.jsonToBean(t, LikeStatusBean::class.java)
                baseBean?.run {
                    if (code == "200") {
                        data.let {
                            // The returned like status gets the comment and circle ids attached,
                            // then goes both to this view and to EventBus subscribers of
                            // "change_circle_like_status".
                            data.commentId = commentId
                            data.cid = cid
                            view.updateView(getMessage(MSG_LIKE_STATUS, data))
                            EventBus.getDefault().post(data, "change_circle_like_status")
                        }
                    }
                }
            }
        })
    }
}
