/*
 * Presenter for the message screens. Each public method either asks MessageModel for data and
 * starts an activity, or parses the JSON string with GsonKit and hands the view a message built by
 * getMessage from an integer code and a payload. The codes used are 0 for the unread total, 1 for
 * a refreshed first page, 2 for a page to append, 3 for a like result, 10 for a row marked read
 * and 100 for an image click. All paged loaders share one page counter, so calls for different
 * lists move the same number. The mark-read paths lower the cached unread count and post
 * "message_number" on EventBus.
 */
package com.umeng.pro

import android.content.Intent
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.alive.bean.LiveBean
import com.elsanex.toyo.function.club.view.ClubInfoActivity
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.event.view.EventCommentReplyActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleParkCommentReplyActivity
import com.elsanex.toyo.function.main.message.adapter.CircleCommentAdapter
import com.elsanex.toyo.function.main.message.bean.FriendUserInfo
import com.elsanex.toyo.function.main.message.bean.GreetUserBean
import com.elsanex.toyo.function.main.message.bean.GroupInfo
import com.elsanex.toyo.function.main.message.bean.GroupMsgInfo
import com.elsanex.toyo.function.main.message.bean.MessageBean
import com.elsanex.toyo.function.main.message.bean.MessageMenu
import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.elsanex.toyo.function.main.message.bean.PrivateMenuInfo
import com.elsanex.toyo.function.main.message.view.NotifiDatasActivity
import com.elsanex.toyo.function.main.squre.bean.MomentMessageBean
import com.elsanex.toyo.function.main.squre.bean.TopicBean
import com.elsanex.toyo.function.main.squre.bean.TrendsInfoBean
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentDetailActivity
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.function.topic.bean.GiveLikeBean
import com.elsanex.toyo.function.topic.view.TopicCommentReplyActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.view.YueBanTalentCommentReplyActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.umeng.umzid.pro.MessageModel

/**
 * 消息模块presenter
 */
class MessagePresenter(view: IView?) : BasePresenter<MessageModel>(view) {

    /**
     * Shared by every paged loader here; it starts at 0, so a first non-refresh call increments it
     * and requests page 1.
     */
    private var page = 0

    init {
        // The presenter builds its own MessageModel, and every request method below goes through
        // it.
        model = MessageModel()
    }

    /**
     * 获取评论消息
     */
    fun getCommentMsgs(isRefresh: Boolean) {
        // A refresh restarts at page 1, and a load-more increments first; after a refresh, the
        // next load-more asks for page 2.
        if (isRefresh) page = 1 else page++
        model.loadMessageList(page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val messageBean = GsonKit.jsonToBean(s, MessageBean::class.java)
                // Code 1 goes with a refresh and code 2 with a load-more page, both carrying the
                // parsed data list.
                if (isRefresh) {
                    view.updateView(getMessage(1, messageBean.data))
                } else {
                    view.updateView(getMessage(2, messageBean.data))
                }
            }
        })
    }

    /**
     * 初始化私信菜单
     */
    fun initPrivateMenu() {
        model.loadWhisperMenus(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                // The reply is parsed twice: first only for its status code, then, on "200", as
                // PrivateMenuInfo, whose data the view receives.
                val data = GsonKit.jsonToBean(s, BaseMessageBean::class.java) ?: throw NullPointerException()
                if (data?.code == "200") {
                    val messageMenu = GsonKit.jsonToBean(s, PrivateMenuInfo::class.java)
                    // The menu is not paged, so it is always sent as code 1.
                    view.updateView(getMessage(1, messageMenu.data))
                }
            }
        })
    }

    /**
     * 设置消息的未读数目
     */
    fun setUnreadNumber() {
        model.loadMessageMenu(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val messageMenu = GsonKit.jsonToBean(s, MessageMenu::class.java)
                // Any code other than "200", including a null parse, leaves the stored count and
                // the view untouched.
                if (messageMenu?.code != "200") return
                var unReadNumber = 0
                val data = messageMenu.data
                // A null menu list gives a total of 0, which is still stored and sent; menus with
                // 2 and 3 unread give 5.
                if (data != null) {
                    for (menu in data) {
                        unReadNumber += menu.unread_num
                    }
                }
                // When no user info is cached, the store is skipped, but the view still gets the
                // total as code 0.
                UserManager.getInstance().userInfo?.unread_num = unReadNumber
                view.updateView(getMessage(0, unReadNumber))
            }
        })
    }


    /**
     * 获取群组列表
     *
     * @param isRefresh
     */
    fun initMyGroup(isRefresh: Boolean, typeId: String) {
        // typeId selects which whisper list the server returns; paging shares the page counter
        // with the other loaders.
        if (isRefresh) page = 1 else page++
        model.loadWhisperList(page, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val data = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: throw NullPointerException()
                if (data?.code == "200") {
                    // Group and friend lists both come from loadWhisperList; this method reparses
                    // the reply as GroupInfo, while initMyFriend uses FriendUserInfo.
                    val group = GsonKit.jsonToBean(result, GroupInfo::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, group.data))
                    } else {
                        view.updateView(getMessage(2, group.data))
                    }
                }
            }
        })
    }


    /**
     * 通知类消息
     *
     * @param isRefresh
     * @param typeId
     */
    fun getMessages(isRefresh: Boolean, typeId: String) {
        if (isRefresh) page = 1 else page++
        model.loadMessages(page, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A null parse ends quietly, and a non-200 code shows the server's msg as a toast
                // instead of updating the view.
                val data = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                if (data.code != "200") {
                    ToastUtils.show(data.msg)
                    return
                }
                // typeId picks the JSON shape. Each branch parses the same reply into a different
                // bean and forwards its list field, either ret or data.
                when (typeId) {
                    "8", "10", "18", "19" -> {
                        // Fully qualified because a different TopicBean, from the square package,
                        // is imported and used for id "22".
                        val bean = GsonKit.jsonToBean(result, com.elsanex.toyo.function.topic.bean.TopicBean::class.java)
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean.ret))
                        } else {
                            view.updateView(getMessage(2, bean.ret))
                        }
                    }
                    "23" -> {
                        val bean = GsonKit.jsonToBean(result, NormalCommentsBean::class.java)
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean.data))
                        } else {
                            view.updateView(getMessage(2, bean.data))
                        }
                    }
                    "22" -> {
                        val newsBean = GsonKit.jsonToBean(result, TopicBean::class.java)
                        // Id "22" sends code 1 on a refresh and code 2 on a load-more.
                        view.updateView(getMessage(if (isRefresh) 1 else 2, newsBean.data))
                    }
                    "9" -> {
                        val liveBean = GsonKit.jsonToBean(result, LiveBean::class.java)
                        if (isRefresh) {
                            view.updateView(getMessage(1, liveBean.ret))
                        } else {
                            view.updateView(getMessage(2, liveBean.ret))
                        }
                    }
                    "20", "21" -> {
                        // For "20" and "21" the raw JSON string is forwarded unparsed, so the view
                        // does the decoding.
                        if (isRefresh) {
                            view.updateView(getMessage(1, result))
                        } else {
                            view.updateView(getMessage(2, result))
                        }
                    }
                    else -> {
                        // Any other id, unknown ones included, is read as the generic MessageBean.
                        val messageBean = GsonKit.jsonToBean(result, MessageBean::class.java)
                        if (isRefresh) {
                            view.updateView(getMessage(1, messageBean.data))
                        } else {
                            view.updateView(getMessage(2, messageBean.data))
                        }
                    }
                }
            }
        })
    }


    /**
     * Group notices (articles sent to a group): the page of the given type parsed as group
     * messages; code 1 a fresh first page, code 2 a page to append.
     */
    fun getGroupMsgs(isRefresh: Boolean, typeId: String) {
        if (isRefresh) page = 1 else page++
        model.loadMessages(page, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Unlike getMessages, a non-200 reply here gets no toast; the view simply receives
                // nothing.
                val data = GsonKit.jsonToBean(result, GroupMsgInfo::class.java) ?: return
                if (data.code == "200") {
                    view.updateView(getMessage(if (isRefresh) 1 else 2, data.data))
                }
            }
        })
    }

    /**
     * 初始化下通知消息列表
     */
    fun initMessageMenu() {
        model.loadMessageMenu(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                // The status is checked first, then the same string is reparsed as MessageMenu. It
                // is always sent as code 1, since the menu is not paged.
                val data = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (data?.code == "200") {
                    val messageMenu = GsonKit.jsonToBean(s, MessageMenu::class.java)
                    view.updateView(getMessage(1, messageMenu.data))
                }
            }
        })
    }

    /**
     * 标记已读
     */
    fun readMessage(messageId: String, position: Int) {
        model.saveMessageStatus(messageId, object : EasyCallBack<String>() {
            override fun onSuccess(s: String?) {
                super.onSuccess(s)
                if (s != null) {
                    val data = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (data.code == "200") {
                        // Code 10 carries the list position so the view can mark that row as read.
                        view.updateView(getMessage(10, position))
                        val userInfo = UserManager.getInstance().userInfo ?: throw NullPointerException()
                        // The cached unread total is lowered locally rather than refetched, and
                        // "message_number" listeners are notified with an empty payload.
                        userInfo.unread_num = userInfo.unread_num - 1
                        EventBus.getDefault().post("", "message_number")
                    }
                }
            }
        })
    }

    /**
     * 进入个人详情页面
     */
    fun toUserProfileActivity(userId: String) {
        val startIntent = Intent(view.rxContext, UserProfileActivity::class.java)
        startIntent.putExtra("extra_user_uid", userId)
        startActivity(startIntent)
    }

    /**
     * Marks one message read; on success ReadMessageCallBack lowers the unread count and hides the
     * view passed in.
     */
    fun changState(view: View, messageId: String?) {
        model.saveMessageStatus(messageId, ReadMessageCallBack(view))
    }

    /**
     * 获取好友列表
     */
    fun initMyFriend(isRefresh: Boolean, typeId: String) {
        if (isRefresh) page = 1 else page++
        model.loadWhisperList(page, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val data = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (data.code == "200") {
                    val group = GsonKit.jsonToBean(result, FriendUserInfo::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, group.data))
                    } else {
                        view.updateView(getMessage(2, group.data))
                    }
                }
            }
        })
    }

    /**
     * 跳转
     */
    fun startToClubInfo(id: String) {
        // accountVerify gates the jump; when it returns false, nothing is started.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, ClubInfoActivity::class.java)
            intent.putExtra("extra_event_type", id)
            startActivity(intent)
        }
    }

    /**
     * 点赞
     *
     * @param adapter
     * @param position
     */
    private fun praise(adapter: CircleCommentAdapter, position: Int) {
        // The like request is sent only for a verified account; CommentLikeCallBack then toggles
        // the comment locally when the server replies "200".
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val comment = adapter.getItem(position) ?: throw NullPointerException()
            model.likeCircleComment(comment.comment_id, CommentLikeCallBack(comment!!, adapter, position))
        }
    }

    /**
     * 点击评论进行举报或者删除
     *
     * @param position
     */
    fun onLongClick(mAdapter: CircleCommentAdapter, position: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            // The popup receives the comment, its position and the "event_comm" tag, and is made
            // focusable after it is shown.
            val popu_comment = CommentReportPopup(view.rxContext, -1, -1)
            val item = mAdapter.getItem(position) ?: throw NullPointerException()
            popu_comment.setData(item, position, "event_comm")
            popu_comment.showPopupWindow()
            popu_comment.isFocusable = true

        }
    }

    fun showRewardDialogFragment(uid: String, nickname: String, propType: Int) {

    }

    /**
     * 获取招呼关注
     */
    fun getGreetFollowMsgs(businessType: Int, isRefresh: Boolean) {
        // Logged-out users get no request, and the page counter is left unchanged.
        if (!UserManager.getInstance().isLogin) {
            return
        }
        if (isRefresh) page = 1 else page++
        model.loadAttentionOrGreetings(businessType, page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val greetUserBean = GsonKit.jsonToBean(s, GreetUserBean::class.java)
                // The list for this screen sits in msgs rather than data, and only code "200"
                // reaches the view.
                if (greetUserBean.code == "200") {
                    if (isRefresh) {
                        view.updateView(getMessage(1, greetUserBean.msgs))
                    } else {
                        view.updateView(getMessage(2, greetUserBean.msgs))
                    }
                }
            }
        })
    }

    /**
     * 进入圈子评论详情
     */
    fun toReply(commentId: String) {
        val intent = Intent(view.rxContext, CircleCommentReplyActivity::class.java)
        // The comment id goes under "extra_id", the same key the reply screens in
        // toCommentDetailActivity use.
        intent.putExtra("extra_id", commentId)
        startActivity(intent)
    }

    /**
     * 互动
     *
     * @param isRefresh
     */
    fun init(isRefresh: Boolean) {
        // Returns before touching page when logged out, so a later refresh or load-more continues
        // from the old value.
        if (!UserManager.getInstance().isLogin) {
            return
        }
        if (isRefresh) page = 1 else page++
        model.loadInteractiveList(page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val momentMessageBean = GsonKit.jsonToBean(s, MomentMessageBean::class.java)
                if (momentMessageBean.code == "200") {
                    if (isRefresh) {
                        view.updateView(getMessage(1, momentMessageBean.data))
                    } else {
                        view.updateView(getMessage(2, momentMessageBean.data))
                    }
                }
            }
        })
    }

    /**
     * 清除未读消息
     */
    fun clearUnreadMsg() {
        model.saveAllMessageStatus(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)

                // On success, the server msg is toasted and the menu is reloaded, which resends
                // its unread data as code 1. After one second on the main thread,
                // ResetFlagConsumer refreshes the user info.
                if (baseMessageBean.code == "200") {
                    ToastUtils.show(baseMessageBean.msg)
                    initMessageMenu()
                    Observable.timer(1000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ResetFlagConsumer)
                }
            }
        })
    }

    /**
     * 进入通知消息列表页面
     */
    fun toNotifiDatasActivity(typeId: String, title: String) {
        // The menu id and title are passed as extras for the list screen to read.
        val intent = Intent(view.rxContext, NotifiDatasActivity::class.java)
        intent.putExtra("extra_event_menu_id", typeId)
        intent.putExtra("extra_title", title)
        startActivity(intent)

    }

    /**
     * 进入动态详情
     */
    fun toMomentDetailActivity(item: MomentMessage) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent: Intent
            // message_square_type values 1, 2 and 3 map to three detail screens; any other value
            // returns without opening anything.
            when (item.message_square_type) {
                1 -> {
                    intent = Intent(view.rxContext, MomentDetailActivity::class.java)
                }
                2 -> {
                    intent = Intent(view.rxContext, FriendMomentDetailActivity::class.java)
                }
                3 -> {
                    intent = Intent(view.rxContext, SportMomentDetailActivity::class.java)
                }
                else -> return
            }
            // Each of the three screens receives the moment converted by CircleItemConverter and
            // serialized to JSON under "extra_event_info".
            intent.putExtra("extra_event_info", GsonKit.objectToJson(CircleItemConverter.getInstance().fromMomentMessage(item)))
            startActivity(intent)
        }
    }

    /**
     * 进入评论详情
     * 1  活动评论
     * 2    圈子评论
     * 3     话题评论
     * 4   约伴评论
     * 6     广场评论
     * 7  Park圈子评论
     *
     */
    fun toCommentDetailActivity(moduleType: Int, commentId: String) {
        // Types 1 to 4 open a reply screen directly with the comment id. Type 5 and any unlisted
        // value do nothing.
        when (moduleType) {
            1 -> {
                val intent = Intent(view.rxContext, EventCommentReplyActivity::class.java)
                intent.putExtra("extra_id", commentId)
                startActivity(intent)
            }
            2 -> {
                val intent = Intent(view.rxContext, CircleCommentReplyActivity::class.java)
                intent.putExtra("extra_id", commentId)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(view.rxContext, TopicCommentReplyActivity::class.java)
                intent.putExtra("extra_id", commentId)
                startActivity(intent)
            }
            4 -> {
                val intent = Intent(view.rxContext, YueBanTalentCommentReplyActivity::class.java)
                intent.putExtra("extra_id", commentId)
                startActivity(intent)
            }
            6 -> {
                // Type 6 first fetches the square post, then opens its detail screen. A non-200
                // reply shows the server msg, and a null data field opens nothing.
                model?.loadSquareShow(commentId, object : EasyCallBack<String>() {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        val data = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                        if (data.code == "200") {

                            val commentInfo = GsonKit.jsonToBean(s, TrendsInfoBean::class.java)
                            if (commentInfo.data != null) {
                                val item = CircleItemConverter.getInstance().fromTrendsInfo(commentInfo.data)
                                val intent = Intent(view.rxContext, MomentDetailActivity::class.java)
                                intent.putExtra("extra_event_info", GsonKit.objectToJson(item))
                                startActivity(intent)
                            }
                        } else {
                            ToastUtils.show(data.msg)
                        }
                    }
                })
            }
            // Type 7 goes through the activity's static start helper instead of an intent built
            // here.
            7 -> CircleParkCommentReplyActivity.start(view.rxContext, commentId)
        }
    }

    fun likeIt(news_id: String, isLike: Boolean, position: Int) {

        // Errors are only printed. On "200", the like data is tagged with the row position and
        // sent as code 3.
        model.likeNews(news_id, isLike, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                println(e?.message)
            }

            override fun onSuccess(t: String) {
                val data = GsonKit.jsonToBean(t, GiveLikeBean::class.java)
                if (data.code == "200") {
                    // The position is written into the reply object so the view knows which row to
                    // update.
                    data.data.position = position
                    view.updateView(getMessage(3, data.data))
                }
            }
        })
    }

    fun onClick(clickView: View?, adapter: CircleCommentAdapter, position: Int) {

        // Resolved once before the branch; if getItem returns null at this position,
        // NullPointerException is thrown before any branch runs.
        val comment = adapter.getItem(position) ?: throw NullPointerException()

        when (clickView?.id) {
            R.id.new_img -> {//点击头像
                toUserProfileActivity((adapter.data[position] as NormalComment).uid)
            }
            R.id.iv_praise -> {//点赞
                praise(adapter, position)
            }
            R.id.tv_del -> {//删除
                delComment(adapter, position)
            }
            R.id.ibReward -> {//打赏
                showRewardDialogFragment(comment.uid, comment.username, 2)
            }
            R.id.ibSendGift -> {//送礼物
                showRewardDialogFragment(comment.uid, comment.username, 1)
            }
            me.valmetor.base.R.id.ivImage -> {//显示图片
                // Code 100 carries the clicked view, with the comment's image info attached as the
                // message's json field.
                val message = getMessage(100, clickView)
                message.json = comment.imgInfo.img
                view.updateView(message)

            }
            R.id.ivVideo -> {//显示视频
                // Started from the view's context directly rather than through the presenter's
                // startActivity.
                val intent = Intent(view.rxContext, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", comment.videoInfo.videoUrl)
                intent.putExtra("extra_video_image", comment.videoInfo.videoImg)
                view.rxContext.startActivity(intent)
            }
            else -> run {
                val item = adapter.getItem(position)
                if (item != null) {
                    // readMessage is asynchronous, so the reply screen opens without waiting for
                    // the read mark to finish.
                    if (item.message_status == 0) readMessage(item.message_id, position)
                    toReply(item.comment_id)
                }
            }
        }
    }

    /**
     * 删除当前用户评论操作
     */
    fun delComment(adapter: CircleCommentAdapter, position: Int) {
        val item = adapter.getItem(position)
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val commentId = item!!.comment_id
            // The progress dialog passed to EasyProgressCallBack covers the delete request while
            // it runs.
            val progressDialog = EasyHttpUtils.getProgressDialog(view.rxContext)
            model.deleteCircleComment(commentId, object : EasyProgressCallBack<String>(progressDialog) {
                override fun onSuccess(s: String?) {
                    super.onSuccess(s)
                    // Removes the row by the position captured at click time.
                    adapter.remove(position)
                }

            })
        }

    }

    /**
     * 点赞
     */
    fun addFavort(tid: String, position: Int) {

        // Sends code 3 with the whole parsed bean, whose data has its position set to the clicked
        // row; a null parse stops quietly.
        model?.likeSquareComment(tid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val data1 = GsonKit.jsonToBean(result, GiveLikeBean::class.java) ?: return
                data1.data.position = position
                view.updateView(getMessage(3, data1))
            }
        })

    }


    fun toCommentDetailActivity(commentType: Int) {

    }
}
