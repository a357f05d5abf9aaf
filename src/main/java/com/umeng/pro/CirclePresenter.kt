/*
 * Drives the circle screens by turning user actions into CircleModel requests, parsing each JSON
 * reply with GsonKit, and passing results to the view through updateView messages whose integer
 * code tells the screen what arrived. When the server code is not 200, the server's msg is usually
 * shown as a toast instead. A single page counter is shared by the comment, member, reply and
 * circle list loaders, so whichever list was loaded last sets the page that the next load-more
 * starts from; a refresh resets it to 1. Publishing a comment with media first uploads the file
 * through HttpOssManager and then posts the returned address. The comment and reward dialogs it
 * opens are kept in fields so publish replies and onDestroy can close them.
 */
package com.umeng.pro

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.net.bean.UserBean
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventLikeInfo
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalCommentBean
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.bean.CircleInfoBean
import com.elsanex.toyo.function.sport.bean.CircleListBean
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyActivity
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyPopup
import com.elsanex.toyo.function.sport.view.circle.TubuCircleActivity
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.LoadingDialog
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import com.zhouyou.http.exception.ApiException

/**
 * The view passed in supplies rxContext for dialogs, intents and account checks, and receives
 * every result through updateView.
 */
class CirclePresenter constructor(view: IView) : BasePresenter<CircleModel>(view) {

    /**
     * Shared paging cursor for every list loader here: refresh sets it to 1 and load-more adds 1,
     * so a load-more right after another list's load continues from that list's page.
     */
    private var page = 0
    /**
     * Kept after showCommentDialogFragment so a publish reply can dismiss it or hide its progress
     * bar, and onDestroy can close it.
     */
    private var commentDialog: CommentDialogFragment? = null
    /**
     * Held only so onDestroy can close the reward dialog opened by showRewardDialogFragment.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null

    init {
        // The model is created here, so every request method below can use it as soon as the
        // presenter is constructed.
        model = CircleModel()
    }


    /**
     * Toggles the like on a circle comment; the request is sent only when accountVerify accepts
     * the current account, and the list item is changed locally after the server answers "200".
     */
    fun praise(adapter: CommentAdapter, position: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            // A null item at this position throws here, before any request is sent.
            val point = adapter.getItem(position)!!
            model.likeCircleComment(point.comment_id,
                    object : EasyCallBack<String>() {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
                                // The new state is derived from the old local flag, not from the
                                // reply: "0" becomes "1" with like plus one, and anything else
                                // becomes "0" with like minus one, so 5 likes while unliked goes
                                // to 6.
                                if (point.userIsLike == "0") {
                                    point.userIsLike = "1"
                                    point.like = point.like + 1
                                    ToastUtils.show("已点赞")
                                } else {
                                    point.userIsLike = "0"
                                    point.like = point.like - 1
                                    ToastUtils.show("取消点赞")
                                }
                                // Adapter rows include header views, so the data index is shifted
                                // by headerLayoutCount; with one header, item 2 is row 3.
                                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                            }
                        }
                    })
        }
    }

    /**
     * Any reply code other than "200" is shown as a toast; on "200" the view gets message code 3
     * with an empty payload, and a null parse result is ignored.
     */
    fun joinOrExit(cid: String, isJoinCircle: Boolean) {
        model.joinOrAbortCircle(cid, isJoinCircle, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean != null) {
                    if (messageBean.code != "200") {
                        ToastUtils.show(messageBean.msg)
                    } else {
                        view.updateView(getMessage(3, ""))
                    }

                }
            }
        })
    }


    /**
     * The user id travels in the "extra_user_uid" extra.
     */
    fun toUserProfileActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }


    /**
     * dismissAllowingStateLoss lets the dialogs close even after the host has saved its state,
     * where a plain dismiss would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        commentDialog?.dismissAllowingStateLoss()
        rewardDialogFragment?.dismissAllowingStateLoss()
    }


    /**
     * The parsed circleInfo goes to the view as message code 1 when the numeric code is 200;
     * otherwise msg is toasted.
     */
    fun getTubuCircleInfo(cid: String) {
        model.getCircleInfo(cid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val circleInfoBean = GsonKit.jsonToBean(result, CircleInfoBean::class.java)
                if (circleInfoBean != null) {
                    when (circleInfoBean.code) {
                        200 -> view.updateView(getMessage(1, circleInfoBean.circleInfo))
                        else -> ToastUtils.show(circleInfoBean.msg)
                    }
                }
            }
        })
    }

    fun toSportMomentActivity(cid: String) {
        val intent = Intent(view.rxContext, SportMomentActivity::class.java)
        intent.putExtra("extra_id", cid)
        startActivity(intent)
    }

    /**
     * Refresh delivers the list as message code 2 and load-more as code 3; with page at 4, a
     * load-more requests 5, and a non-200 reply leaves the field at 4.
     */
    fun initEventComment(cid: String, isRefresh: Boolean) {
        // The page moves on only once its comments arrive, so a failed load-more asks for it again.
        val page = if (isRefresh) 1 else page + 1

        model.getCircleCommentList(cid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val moment = GsonKit.jsonToBean(result, NormalCommentsBean::class.java)
                if (moment != null) {
                    if (moment.getCode() != 200) {
                        ToastUtils.show(moment.getMsg())
                    } else {
                        // The qualified name writes the shared field; the plain page here is the
                        // local request page that shadows it.
                        this@CirclePresenter.page = page
                        if (isRefresh) {
                            view.updateView(getMessage(2, moment.getData()))
                        } else if (!isRefresh) {
                            view.updateView(getMessage(3, moment.getData()))
                        }
                    }
                }
            }
        })
    }

    /**
     * Unlike initEventComment, the counter moves before the request and stays moved whatever the
     * reply is; members arrive as code 1 on refresh and code 2 on load-more.
     */
    fun getTubuCircleMembers(cid: String, isRefresh: Boolean) {
        if (isRefresh) page = 1 else if (!isRefresh) page += 1

        model.getCircleUserList(cid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val userBean = GsonKit.jsonToBean(result, UserBean::class.java)
                if (userBean != null) {
                    if (userBean.code != 200) {
                        ToastUtils.show(userBean.msg)
                    } else {
                        if (isRefresh) {
                            view.updateView(getMessage(1, userBean.users))
                        } else {
                            view.updateView(getMessage(2, userBean.users))
                        }
                    }
                }
            }
        })
    }


    /**
     * Loads replies to one comment and sends the page to the model as a string. The result goes to
     * the view whatever its code, as code 1 on refresh or code 2 on load-more, and a null body
     * arrives as null data.
     */
    fun initReply(commentId: String, isRefresh: Boolean) {
        if (isRefresh) page = 1 else if (!isRefresh) page += 1


        model.getCircleReplyList(commentId, page.toString(),
                object : EasyCallBack<String>() {
                    override fun onSuccess(s: String?) {
                        super.onSuccess(s)
                        val bean = if (s != null) GsonKit.jsonToBean(s, EventReplyBean::class.java) else null
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean?.getData()))
                        } else if (!isRefresh) {
                            view.updateView(getMessage(2, bean?.getData()))
                        }
                    }
                })
    }

    /**
     * Same paging rule as the member list: the counter changes before the request, and circles
     * arrive as code 1 on refresh and code 2 on load-more.
     */
    fun getTubuCircles(isRefresh: Boolean) {
        if (isRefresh) page = 1 else if (!isRefresh) page += 1

        model.getCircleList(page,
                object : EasyCallBack<String>() {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        val circleListBean = GsonKit.jsonToBean(result, CircleListBean::class.java)
                        if (circleListBean != null) {
                            if (circleListBean.code != 200) {
                                ToastUtils.show(circleListBean.msg)
                            } else {
                                if (isRefresh) {
                                    view.updateView(getMessage(1, circleListBean.circles))
                                } else {
                                    view.updateView(getMessage(2, circleListBean.circles))
                                }
                            }
                        }
                    }
                })
    }


    /**
     * Shows a non-cancelable loading dialog, then publishes; on "200" the comment list is reloaded
     * from page 1 and the comment dialog closed, otherwise the dialog stays open with its progress
     * bar hidden.
     */
    fun commitCircleComment(cid: String, content: String, imgUrl: String? = null, videoUrl: String? = null) {
        LoadingDialog.showLoading(view.rxContext, "正在发布中。。。", false)
        model.publishCircleComment(cid, content, imgUrl, videoUrl,
                object : EasyCallBack<String>() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        if (GsonKit.jsonToBean(s, BaseMessageBean::class.java).code == "200") {
                            // Reloading with isRefresh true resets the shared page to 1 once the
                            // list arrives, and the view receives the fresh list as code 2.
                            initEventComment(cid, true)
                            ToastUtils.show("已发布")
                            commentDialog?.dismissAllowingStateLoss()
                        } else {
                            ToastUtils.show("发布失败，含有非法内容")
                            commentDialog?.hideProgressBar()
                        }
                    }


                    override fun onError(e: ApiException?) {
                        // The stack trace is printed before the base handler runs.
                        e?.printStackTrace()
                        super.onError(e)
                    }
                })
    }


    /**
     * The comment id is sent as "extra_id", the same key the circle and moment screens use for
     * their ids.
     */
    fun toReply(commentId: String) {
        val intent = Intent(view.rxContext, CircleCommentReplyActivity::class.java)
        intent.putExtra("extra_id", commentId)
        startActivity(intent)
    }

    /**
     * Long press opens a report popup filled with the comment at this position, only when
     * accountVerify passes; focus is set after the popup is shown.
     */
    fun onLongClick(mAdapter: CommentAdapter, position: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            CommentReportPopup(view.rxContext, -1, -1).run {
                setData(mAdapter.getItem(position)!!, position, "event_comm", true)
                showPopupWindow()
                isFocusable = true
            }
        }
    }

    /**
     * The single comment goes to the view as message code 0 on 200, else msg is toasted; the
     * parsed bean is used without a null check.
     */
    fun getCommentDetail(commentId: String) {
        model.getCircleCommentShow(commentId,
                object : EasyCallBack<String>() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        val bean = GsonKit.jsonToBean<NormalCommentBean>(s, NormalCommentBean::class.java)
                        if (bean.code == 200) {
                            view.updateView(getMessage(0, bean.comment))
                        } else {
                            ToastUtils.show(bean.msg)
                        }
                    }
                })
    }

    /**
     * Each call creates a new dialog that replaces the earlier reference, and the caller's
     * listener is attached before show.
     */
    fun showCommentDialogFragment(onDismissListener: DialogInterface.OnDismissListener) {
        commentDialog = CommentDialogFragment.newInstance()
        commentDialog?.setOnDismissListener(onDismissListener)
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
    }


    /**
     * Like praise, but the new like state and count come from the reply's data rather than from
     * the local flag, and the reply's msg is toasted whatever its code.
     */
    private fun praiseReply(adapter: CommentReplyAdapter, position: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val item = adapter.getItem(position)
            model.likeCircleComment(item!!.comment_id,
                    object : EasyCallBack<String>() {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            val bean = GsonKit.jsonToBean<BaseMessageBean>(t, BaseMessageBean::class.java)
                            if (bean.code == "200") {
                                // The same reply text is parsed a second time as EventLikeInfo to
                                // reach like_status and like_num.
                                val info = GsonKit.jsonToBean<EventLikeInfo>(t,
                                        EventLikeInfo::class.java)
                                item.userIsLike = info.data.like_status
                                item.like = info.data.like_num
                                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                            }
                            ToastUtils.show(bean.msg)
                        }
                    })
        }
    }

    /**
     * Uploads the local file at resPath first; the comment is published only after a successful
     * upload, with the returned string as its image or video address.
     */
    fun uploadCommentRes(cid: String, content: String, resType: Int, resPath: String) {
        HttpOssManager.uploadFile(view.rxContext, resPath,
                object : SimBaseCallBack<String>() {
                    // An upload failure is printed and handed to the base callback, and no comment
                    // is published.
                    override fun onFail(s: String?) {
                        println("=================$s")
                        super.onFail(s)
                    }

                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        // type 16 is an image, anything else a video
                        if (resType == CommentDialogFragment.TYPE_IMAGE) {
                            // The third positional slot is imgUrl, so images go there, while
                            // videos go to videoUrl with imgUrl null.
                            commitCircleComment(cid, content, result)
                        } else {
                            commitCircleComment(cid, content, null, result)
                        }
                    }
                })
    }


    fun onClick(clickView: View?, adapter: CommentAdapter, position: Int) {
        // The !! runs before the id is checked, so every click needs a non-null NormalComment at
        // this position, even for ids handled by no branch.
        val bean = adapter.getItem(position)!!
        // Dispatches child-view clicks inside a comment row by view id; ids that match no branch
        // do nothing beyond the item lookup above.
        when (clickView?.id) {
            R.id.tv_del -> delComment(adapter, position)
            R.id.new_img -> {
                toUserProfileActivity(adapter.data[position].uid)
            }
            R.id.iv_praise -> {
                praise(adapter, position)
            }
            // propType 2 for the reward button and 1 for the gift button is the only difference
            // between the two dialogs opened here.
            R.id.ibReward -> {
                showRewardDialogFragment(bean.uid, bean.username, 2)
            }
            R.id.ibSendGift -> {
                showRewardDialogFragment(bean.uid, bean.username, 1)
            }
            // This id comes from the base library's R class, not the app's; the view gets code 100
            // with the clicked view as payload and the image reference in json.
            me.valmetor.base.R.id.ivImage -> {
                val message = getMessage(100, clickView)
                message.json = bean.imgInfo.img
                view.updateView(message)
            }
            R.id.ivVideo -> {
                // Started from rxContext directly, not through the presenter's startActivity used
                // by the other navigation methods.
                val intent = Intent(view.rxContext, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", bean.videoInfo.videoUrl)
                intent.putExtra("extra_video_image", bean.videoInfo.videoImg)
                view.rxContext.startActivity(intent)
            }

        }
    }

    //打赏弹窗
    fun showRewardDialogFragment(uid: String, nickname: String, propType: Int) {
        // The bundle carries prop_type, uid and nickname into RewardDialogFragment.newInstance;
        // the field is overwritten on each call, so onDestroy closes only the latest dialog.
        val bundle = Bundle()

        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)
        rewardDialogFragment?.show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }

    /**
     * data[position] is read before the id is checked, so the position must be in range for every
     * click on a reply row.
     */
    fun onClickReply(clickView: View?, mAdapter: CommentReplyAdapter, position: Int) {
        val bean = mAdapter.data[position]
        when (clickView?.id) {
            R.id.iv_praise -> {
                praiseReply(mAdapter, position)
            }
            R.id.new_img -> {
                toUserProfileActivity(bean.uid)
            }
            R.id.tv_del -> delCommentReply(mAdapter, position)
        }
    }

    /**
     * Deletes the reply once accountVerify passes, showing a progress dialog from EasyHttpUtils
     * during the request; on success the row at the position captured here is removed.
     */
    private fun delCommentReply(adapter: CommentReplyAdapter, position: Int) {
        val point = adapter.getItem(position)
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.deleteCircleComment(point!!.comment_id,
                    object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                        override fun onSuccess(s: String?) {
                            super.onSuccess(s)
                            adapter.remove(position)
                        }
                    })
        }
    }

    /**
     * The popup is shown first, then given isSecond, replyName (empty by default), the comment id
     * together with this presenter, and the caller's dismiss listener.
     */
    fun showCommentReply(commentId: String, isSecond: Boolean, onDismissListener: BasePopupWindow.OnDismissListener, replyName: String = "") {
        view.rxContext.run {
            CircleCommentReplyPopup(this, -1, -1).run {
                showPopupWindow()
                setSecond(isSecond)
                setReplyName(replyName)
                setCommentId(commentId, this@CirclePresenter)
                setOnDismissListener(onDismissListener)
                isFocusable = true
            }
        }
    }


    /**
     * On "200" the popup passed in is dismissed and the view gets code 10; otherwise msg is
     * toasted and the popup stays open.
     */
    fun commitCommentReply(commentId: String, isSecond: Boolean, content: String, popup: CircleCommentReplyPopup) {
        model.replyCircleComment(commentId, isSecond, content,
                object : EasyCallBack<String>() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        val bean = GsonKit.jsonToBean<BaseMessageBean>(s, BaseMessageBean::class.java)
                        if (bean.code == "200") {
                            popup.dismiss()
                            view.updateView(getMessage(10, ""))
                        } else {
                            ToastUtils.show(bean.msg)
                        }
                    }
                })
    }

    /**
     * Works like delCommentReply, but after removal also posts the deleted comment id on EventBus
     * under "circle_moment_delete" for subscribers of that tag.
     */
    fun delComment(adapter: CommentAdapter, position: Int) {
        val point = adapter.getItem(position)
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.deleteCircleComment(point!!.comment_id,
                    object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                        override fun onSuccess(s: String?) {
                            super.onSuccess(s)
                            adapter.remove(position)
                            EventBus.getDefault().post(point!!.comment_id, "circle_moment_delete")
                        }
                    })
        }
    }

    fun openWebPage(title: String, url: String) {
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        // The url goes under "extr_url" and the title under "extra_title".
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

    fun toTubuCircleActivity(cid: String, title: String, posterUrl: String) {
        val intent = Intent(view.rxContext, TubuCircleActivity::class.java)
        intent.putExtra("extra_id", cid)
        intent.putExtra("extra_title", title)
        // posterUrl shares the "extr_url" key that openWebPage uses for its page address.
        intent.putExtra("extr_url", posterUrl)
        startActivity(intent)
    }

    fun toTubuCircleMemberActivity(cid: String, isJoinCircle: Int) {
        val intent = Intent(view.rxContext, TubuCircleMemberActivity::class.java)
        intent.putExtra("extra_id", cid)
        // The Int flag becomes a Boolean extra: 1 gives true and any other value gives false.
        intent.putExtra("isJoinCircle", isJoinCircle == 1)
        startActivity(intent)
    }

    /**
     * Publishes without the loading or comment dialogs: on "200" the circle id is posted on
     * EventBus as "update_publish" and msg goes to the view as code 1, otherwise msg goes as code
     * 2.
     */
    fun commitComment(cid: String, content: String, imgUrl: String? = null, videoUrl: String? = null) {
        model?.publishCircleComment(cid, content, imgUrl, videoUrl,
                object : EasyCallBack<String>() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        GsonKit.jsonToBean(s, BaseMessageBean::class.java)?.let {
                            if (it.code == "200") {
                                EventBus.getDefault().post(cid, "update_publish")
                                view.updateView(getMessage(1, it.msg))
                            } else {
                                view.updateView(getMessage(2, it.msg))
                            }
                        }
                    }

                    // After the base handler runs, the error's stack trace is printed and its
                    // message toasted.
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        e?.printStackTrace()
                        ToastUtils.show(e?.message)
                    }
                })
    }
}
