package com.elsanex.toyo.function.personalcircle

import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamicBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityDetailBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDetailBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamicBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItemBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCirclePromotionBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleUserBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWordsBean
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWordsItemBean
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.hjq.toast.ToastUtils
import com.umeng.pro.BalanceCallBack
import com.umeng.pro.PersonalCircleModel
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow

/**
 * The personal-circle screens' presenter: circle lists and detail, joining and leaving, the
 * circle's words (留言) with their replies, and the owner's posts. Each screen reads its own
 * message types: lists send 1 for a first page and 2 for a further one, joining sends 3 and
 * leaving 4 (with the cid); a circle's detail is 5, its words 6, its owner's posts 7 (with the
 * page in what); a words' detail is 0; a reply like 3 and a removed reply 4 (with the position).
 * A circle's activities are 9 and its members 10 (with the page in what). An activity's own
 * screens: its detail is 1 (2 when it can't be had or a change failed), signing up 3, leaving 4,
 * deleting 5; posting it 3 (4 when refused). The promotion lists are 1 (2 for a further page).
 */
class PersonalCirclePresenter(iView: IView) : BasePresenter<PersonalCircleModel>(iView) {

    init {
        model = PersonalCircleModel()
    }

    private data class ReplyListBean(val code: String, val data: List<CommentReply>?, val msg: String?)

    /** A failed request is shown as a toast and, with [failType], told to the view as that message. */
    private fun call(api: String, params: Map<String, String?>, post: Boolean = false, failType: Int? = null, onSuccess: (String) -> Unit) {
        model?.request(api, params, post, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) = onSuccess(t)

            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
                e?.printStackTrace()
                failType?.let { view.updateView(getMessage(it, e?.message)) }
            }
        })
    }

    private fun paged(type: Int, page: Int, obj: Any) =
            getMessage(type, obj).apply { what = page }

    /** A page of circles from [api] (my circles, recommended, all), filtered by circle and address. */
    fun loadCircleList(api: String, page: Int, typeId: String?, circleId: String?, address: String?) {
        call(api, mapOf("page" to page.toString(), "type_id" to typeId, "cid" to circleId, "address" to address)) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleItemBean::class.java)
            if (bean != null && bean.code == 200) view.updateView(getMessage(if (page == 1) 1 else 2, bean.data))
        }
    }

    /** [isJoin] is the circle's current state: 1 leaves it (message 4), anything else joins it (3). */
    fun joinOrQuit(cid: String, isJoin: Int) {
        call(if (isJoin == 1) "SelfCircle/AbortCircle" else "SelfCircle/joinCircle", mapOf("cid" to cid)) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java) ?: return@call
            if (bean.code == "200") view.updateView(getMessage(if (isJoin == 1) 4 else 3, cid))
            ToastUtils.show(bean.msg)
        }
    }

    fun getCircleInfo(cid: String) {
        call("SelfCircle/CircleInfo", mapOf("cid" to cid)) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleDetailBean::class.java)
            if (bean != null && bean.code == 200) view.updateView(getMessage(5, bean.data))
        }
    }

    fun getWordsList(cid: String, page: Int) {
        call("SelfCircle/CircleCommentList", mapOf("cid" to cid, "page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleWordsBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(paged(6, page, bean.data))
        }
    }

    fun getOwnerDynamicList(cid: String, page: Int) {
        call("SelfCircle/CircleUserSquare", mapOf("cid" to cid, "page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleDynamicBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(paged(7, page, bean.data))
        }
    }

    /** Posts words to a circle (cid, content, multimedia_type, img or video): 1 when in, else 2. */
    fun postComment(map: HashMap<String, String?>) {
        call("SelfCircle/CircleComment", map, post = true, failType = 2) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
            if (bean != null && bean.code == "200") {
                view.updateView(getMessage(1, bean.msg))
            } else {
                ToastUtils.show(bean?.msg)
                view.updateView(getMessage(2, bean?.msg))
            }
        }
    }

    fun getWordsDetail(commentId: String) {
        call("SelfCircle/CircleCommentInfo", mapOf("comment_id" to commentId)) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleWordsItemBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(getMessage(0, bean.data))
        }
    }

    fun getReplyList(commentId: String, page: Int) {
        call("SelfCircle/CircleReplyList", mapOf("comment_id" to commentId, "page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, ReplyListBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(getMessage(if (page == 1) 1 else 2, bean.data ?: emptyList()))
        }
    }

    fun likeReply(item: CommentReply, position: Int) {
        call("SelfCircle/CircleReplyLike", mapOf("reply_id" to item.reply_id)) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(getMessage(3, position))
        }
    }

    fun deleteReply(item: CommentReply, position: Int) {
        call("SelfCircle/delCircleReply", mapOf("reply_id" to item.reply_id)) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java) ?: return@call
            if (bean.code == "200") view.updateView(getMessage(4, position))
            ToastUtils.show(bean.msg)
        }
    }

    /**
     * Replies to the words [commentId] ([pid] "0" for the words themselves, else the reply answered);
     * once in, the popup closes and the first page of replies comes again.
     */
    fun sendReply(commentId: String, content: String, popup: BasePopupWindow, pid: String) {
        call("SelfCircle/CircleReply", mapOf("comment_id" to commentId, "content" to content, "pid" to pid), post = true) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java) ?: return@call
            ToastUtils.show(bean.msg)
            if (bean.code == "200") {
                popup.dismiss()
                getReplyList(commentId, 1)
            }
        }
    }

    /** Creates the user's own circle: 8 once the server has it. */
    fun createCircle(title: String, introduction: String) {
        call("SelfCircle/createCircle", mapOf("title" to title, "introduction" to introduction), post = true) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java) ?: return@call
            ToastUtils.show(bean.msg)
            if (bean.code == "200") view.updateView(getMessage(8, bean.msg))
        }
    }

    /** A page of the circle's activities (9), newest first. */
    fun getActivityList(cid: String, page: Int) {
        call("SelfCircle/CircleEventList", mapOf("cid" to cid, "page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleActivityBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(paged(9, page, bean.data))
        }
    }

    /** A page of the circle's members (10). */
    fun getMemberList(cid: String, page: Int) {
        call("SelfCircle/CircleUserList", mapOf("cid" to cid, "page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleUserBean::class.java)
            if (bean != null && bean.code == "200") view.updateView(paged(10, page, bean.data))
        }
    }

    /**
     * Posts an activity to the circle [circleId] ([tid] null), or saves the edit of activity [tid];
     * times are in seconds, [imgUrls] the pictures' URLs as a JSON array. 3 once saved, else 4.
     */
    fun initiateEvent(type: Int, circleId: String?, title: String, intro: String, place: String, phone: String,
                      startTime: String, endTime: String, imgUrls: String, tid: String?, whereFrom: String?) {
        val params = mapOf("type" to type.toString(), "cid" to circleId, "title" to title, "subject" to intro,
                "place" to place, "phone" to phone, "starttime" to startTime, "endtime" to endTime,
                "img" to imgUrls, "tid" to tid, "where_from" to whereFrom)
        call(if (tid == null) "SelfCircle/initiateEvent" else "EventWall/editEvent", params, post = true, failType = 4) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
            ToastUtils.show(bean?.msg)
            view.updateView(getMessage(if (bean != null && bean.code == "200") 3 else 4, bean?.msg))
        }
    }

    /** The activity [tid] to fill the edit form: 1. */
    fun getActDetail(tid: String) = loadActivityDetail(tid)

    /** The activity [tid]: 1 with it, 2 when it can't be had. */
    fun loadActivityDetail(tid: String) {
        call("SelfCircle/EventInfo", mapOf("tid" to tid), failType = 2) {
            val bean = GsonKit.jsonToBean(it, PersonalCircleActivityDetailBean::class.java)
            if (bean != null && bean.code == "200" && bean.data != null) {
                view.updateView(getMessage(1, bean.data))
            } else {
                ToastUtils.show(bean?.msg)
                view.updateView(getMessage(2, bean?.msg))
            }
        }
    }

    /** [action] 0 signs up for the activity (3), 1 leaves it (4), 2 deletes it (5); refused: 2. */
    fun changeActivityState(tid: String, action: Int) {
        val api = when (action) {
            0 -> "EventWall/ApplyEvent"
            1 -> "EventWall/outEvent"
            else -> "EventWall/delEvent"
        }
        call(api, mapOf("tid" to tid), failType = 2) {
            val bean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
            ToastUtils.show(bean?.msg)
            view.updateView(getMessage(if (bean != null && bean.code == "200") action + 3 else 2, bean?.msg))
        }
    }

    /** The user's circles with their promotion state (1), those of [circleId] when given. */
    fun getPromotionList(page: Int, circleId: String?) {
        call("SelfCircle/CirclePromotionList", mapOf("page" to page.toString(), "cid" to circleId)) {
            val bean = GsonKit.jsonToBean(it, PersonalCirclePromotionBean::class.java) ?: return@call
            if (bean.code == 200) view.updateView(getMessage(1, bean.data)) else ToastUtils.show(bean.msg)
        }
    }

    /** Refreshes the coin balance kept with the user's info. */
    fun getUserBalance() {
        EasyHttp.get("gold/userBlance").params("token", TokenManager.getInstance().token).execute(BalanceCallBack())
    }

    /** The user's promoted circle posts: 1 for the first page, 2 for a further one. */
    fun getPromotionDynamicList(page: Int) {
        call("SelfCircle/PromotionSquareList", mapOf("page" to page.toString())) {
            val bean = GsonKit.jsonToBean(it, PromotionDynamicBean::class.java) ?: return@call
            if (bean.code == 200) view.updateView(getMessage(if (page == 1) 1 else 2, bean.data)) else ToastUtils.show(bean.msg)
        }
    }
}
