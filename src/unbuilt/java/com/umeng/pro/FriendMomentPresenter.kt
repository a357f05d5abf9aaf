package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessageBean
import com.elsanex.toyo.function.main.squre.bean.TrendsInfoBean
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.SelfWalkingActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.selfwalking.view.TuodanClubActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentDetailActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentIntroActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONObject

/**
 * Drives the friend-moment screens. Results reach the view through updateView with a code: 0
 * comment posted, 1 first page, 2 next page, 5 comment deleted, 6 moment deleted, 7/8
 * liked/unliked, 9 detail, 10 release check, 11/12 thread/user hidden.
 */
class FriendMomentPresenter(view: IView) :
    BasePresenter<FriendMomentModel>(view) {
    /**
     * One page counter is shared by the moment, message and comment lists. A refresh resets it to
     * 1, and each load-more asks for the next number, e.g. after 1 and 2 it asks for 3.
     */
    private var page = 1
    /**
     * Parent comment id sent with commit. "0" is the top-level value, and the report choice in
     * clickCommentChild also reads "0" as not a reply.
     */
    private var pid: String = "0"
    /**
     * Only the last reward dialog shown is kept, so onDestroy can dismiss it.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null

    init {
        model = FriendMomentModel()
    }

    /**
     * The message is built with code 99, but what is replaced by the caller's value, and the photo
     * list travels as JSON.
     */
    fun showPic(view: ImageView?, photos: List<String>, what: Int) {
        val message = getMessage(99, view)
        message.json = GsonKit.objectToJson(photos)
        message.what = what
        this.view.updateView(message)
    }



    fun setCommentPid(pid: String){
        this.pid = pid
    }

    fun toSelfWalkingActivity(title: String) {
        val intent = Intent(view.rxContext, SelfWalkingActivity::class.java)
        intent.putExtra("business_type", 1)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

    fun toUserProfileActivity(userId: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    fun toTuodanClubActivity() {
        val intent = Intent(view.rxContext, TuodanClubActivity::class.java)
        startActivity(intent)
    }

    /**
     * propType 1 comes from the gift button and 2 from the reward button. rxContext is typed as
     * FragmentActivity, which supplies the fragment manager.
     */
    private fun showRewardDialogFragment(userId: String, nickname: String, propType: Int) {
        val args = Bundle()
        args.putInt("prop_type", propType)
        args.putString("uid", userId)
        args.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(args)

        val activity: FragmentActivity = view.rxContext
        rewardDialogFragment?.show(activity.supportFragmentManager, "RewardDialogFragment")
    }

    fun toSingleTypeActActivity() {
        val intent = Intent(view.rxContext, SingleTypeActActivity::class.java)
        intent.putExtra("act_type", 4)
        startActivity(intent)
    }

    /**
     * Account verification gates the post screen; when it fails nothing opens here.
     */
    fun toPostActivity() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, PostMomentActivity::class.java)
            intent.putExtra("businessType", 2)
            startActivity(intent)
        }
    }

    /**
     * When canPost is false the popup stays open and only the once-per-day toast shows. The filter
     * entry closes the popup even when verification fails.
     */
    fun showAddBtnPopup(show: View, parkId: String, canPost: Boolean) {
        val popup = com.qmuiteam.qmui.widget.popup.b(view.rxContext, 2)

        val layout = LayoutInflater.from(view.rxContext).inflate(R.layout.pop_friend_moment_case, null)
        // The popup content is 140dp wide, converted to pixels for this device.
        layout.layoutParams = popup.a(DensityUtil.dp2px(view.rxContext, 140), ViewGroup.LayoutParams.WRAP_CONTENT)
        val post = layout.findViewById<TextView>(R.id.tv_post)
        val filter = layout.findViewById<TextView>(R.id.tvFilter)
        val look = layout.findViewById<TextView>(R.id.tv_look_case)
        post.clickNoRepeat().subscribe {
            if(UserManager.getInstance().accountVerify(view.rxContext)){
                if(canPost){
                    toPostActivity()
                    popup.a()
                } else {
                    ToastUtils.show("交友动态每天只能发布一次")
                }
            }
        }

        filter.clickNoRepeat().subscribe {
            if(UserManager.getInstance().accountVerify(view.rxContext)){
                val intent = Intent(view.rxContext, LessFilterActivity::class.java)
                intent.putExtra("businessType", "invite")
                startActivity(intent)
            }

            popup.a()
        }

        look.clickNoRepeat().subscribe {
            val intent = Intent(view.rxContext, FriendMomentIntroActivity::class.java)
            intent.putExtra("extra_title", "交友动态")
            intent.putExtra(
                "extra_event_url",
                "http://oss.moments.example/cp/make_friend_moment.jpg?"
            )
            view.rxContext.startActivity(intent)
            popup.a()
        }

        popup.c(layout)
        popup.g(20)
        popup.d(show)
    }


    /**
     * Code 9 carries the detail data. A 200 response with null data posts nothing; any other code
     * shows the server message.
     */
    fun toMomentDetailActivity(parkId: String, id: String?) {
        model.showSquare(parkId, id, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    val trendsInfoBean = GsonKit.jsonToBean(t, TrendsInfoBean::class.java)
                    if (trendsInfoBean.data != null) {
                        view.updateView(getMessage(9, trendsInfoBean.data))
                    }
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })
    }

    /**
     * On success the message list reloads from page 1; the server message is shown either way.
     */
    fun clearUnreadMsg(parkId: String) {
        model.updateAllUnread(parkId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    initTrendsMessage(parkId, true)
                }
                ToastUtils.show(baseBean.msg)
            }
        })
    }

    /**
     * org.json getString and getInt throw if code or isRelease is missing. The view gets code 10
     * only for a 200 response.
     */
    fun checkRelease(parkId: String) {
        model.checkRelease(parkId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val jsonObject = JSONObject(t)
                if (jsonObject.getString("code") == "200") {
                    val isRelease = jsonObject.getInt("isRelease")
                    view.updateView(getMessage(10, isRelease))
                }
            }
        })
    }

    /**
     * A refresh sets page to 1 and posts code 1. Otherwise page is advanced first, e.g. 1 to 2,
     * and the result goes out as code 2. Null data posts nothing.
     */
    fun initTrendsMessage(parkId: String, isRefresh: Boolean) {
        if(isRefresh) {
            page = 1
        } else {
            ++page
        }
        model.getSquareMessages(parkId, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if(baseBean.code == "200") {
                    val momentMessageBean = GsonKit.jsonToBean(t, MomentMessageBean::class.java)
                    if(momentMessageBean.data != null) {
                        if (isRefresh) {
                            view.updateView(getMessage(1, momentMessageBean.data))
                        } else {
                            view.updateView(getMessage(2, momentMessageBean.data))
                        }
                    }
                }
            }
        })
    }

    /**
     * Paging works as in initTrendsMessage, but data is posted even when null. A non-200 response
     * shows the server message.
     */
    fun getFriendMoments(businessType: Int, parkId: String, isRefresh: Boolean, momentId: String) {
        if(isRefresh) {
            page = 1
        } else {
            ++page
        }
        model.getFriendList(businessType, parkId, page, momentId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if(baseBean.code == "200") {
                    val momentBean = GsonKit.jsonToBean(t, MomentBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, momentBean.data))
                    } else {
                        view.updateView(getMessage(2, momentBean.data))
                    }
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })
    }

    /**
     * There is no response code check here: whatever data parses is posted as code 1 or 2.
     */
    fun getMyMoments(isRefresh: Boolean) {
        if(isRefresh) {
            page = 1
        } else {
            ++page
        }
        model.getMyFriends(page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val momentBean = GsonKit.jsonToBean(t, MomentBean::class.java)
                if (isRefresh) {
                    view.updateView(getMessage(1, momentBean.data))
                } else {
                    view.updateView(getMessage(2, momentBean.data))
                }
            }
        })
    }
    /*友圈点击事件
    view：被点击的控件
    index：友圈数据的位置*/
    fun clickChild(parkId:String,view: View,
                   adapter: MomentAdapter, index:Int) {
        // A missing item ends the click. Inside this method the parameter view shadows the
        // presenter's view; this.view reaches the IView.
        val item =
            adapter.getItem(index) ?: return
        when(view.id){
            R.id.rl_video -> {
                item?.let {
                    val intent = Intent(this.view.rxContext, VideoPlayActivity::class.java)
                    intent.putExtra("extra_video_url", item.videoUrl)
                    intent.putExtra("extra_video_title", item.content)
                    intent.putExtra("extra_video_image", item.videoImgUrl)
                    startActivity(intent)
                }
            }
            R.id.ivMore -> {
                item?.let {
                    showPopMore(it, index)
                }
            }
            R.id.iv_del -> {
                item?.let {
                    // Own moments are deleted directly; other people's open the shield popup.
                    if (it.is_self) {
                        deleteMoment(parkId, item.id)
                    } else {
                        showPopShield(parkId, item, index)
                    }
                }

            }
            R.id.headIv -> {
                item?.let {
                    val userId = item.user.id
                    toUserProfileActivity(userId)
                }
            }
            R.id.ibSendGift -> {
                val userId = item.user.id
                val nick = item.user.name
                showRewardDialogFragment(userId, nick, 1)
            }
            R.id.ibReward -> {
                val userId = item.user.id
                val nick = item.user.name
                showRewardDialogFragment(userId, nick, 2)
            }
            // userIsLike "0" means not yet liked. Type "1" marks a moment; comments pass "2".
            R.id.iv_is_like -> {
                if (item.userIsLike == "0") {
                    addFavort(parkId, view, index, item.id, "1")
                } else {
                    deleteFavort(parkId, view, index, item.id, "1")
                }
            }
            R.id.tvRefresh -> {
                // Any value but "1", including missing user info, counts as non-VIP and opens the
                // intro page instead of refreshing. view.context here is the clicked View's
                // context.
                val isVip = UserManager.getInstance().userInfo?.friendsVipInfo?.is_vip
                if (isVip != "1") {
                    val intent = Intent(view.context, FriendMomentIntroActivity::class.java)
                    intent.putExtra("extra_title", "交友动态")
                    intent.putExtra(
                        "extra_event_url",
                        "http://oss.moments.example/cp/make_friend_moment.jpg?"
                    )
                    view.context.startActivity(intent)
                    return
                }
                val tid = item.tid
                model.refreshFriends(tid, object : EasyCallBack<String>() {
                    public override fun onSuccess(s: String?) {
                        super.onSuccess(s)
                        val baseBean: BaseMessageBean =
                            GsonKit.jsonToBean(s.toString(), BaseMessageBean::class.java)
                        if (baseBean.code == "200") {
                            // After a refresh the local is_refresh flag drops to "0", and the
                            // whole list is redrawn so rows reflect it.
                            UserManager.getInstance().userInfo?.friendsVipInfo?.is_refresh = "0"
                            adapter.notifyDataSetChanged()
                        }
                        ToastUtils.show(baseBean.msg)
                    }
                })
            }
            else -> toMomentDetail(parkId, adapter, index)
        }
    }
    /**
     * 点赞
     */
    private fun addFavort(
        parkId: String,
        v:View,
        position: Int,
        tid:String,
        type: String
    ) {
        // Like and unlike send the same likeSquareComment request; only the message code (7 here,
        // 8 in deleteFavort) and the icon differ.
        model.likeSquareComment(parkId,tid, type,object: EasyCallBack<String>() {
            public override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseBean =
                    GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    val baseMessage = getMessage(7, "")
                    // what carries the list position so the view can update that row.
                    baseMessage.what = position
                    view.updateView(baseMessage)
                    // The clicked view must be an ImageView, or this cast throws.
                    val likeIv: ImageView = v as ImageView
                    likeIv.setImageResource(R.drawable.icon_trend_like)
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })

    }
    /**
     * 取消点赞
     */
    private fun deleteFavort(
        parkId: String,
        v:View,
        position: Int,
        tid:String,
        type: String
    ) {
        model.likeSquareComment(parkId,tid, type,object: EasyCallBack<String>() {
            public override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseBean =
                    GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    val baseMessage = getMessage(8, "")
                    baseMessage.what = position
                    view.updateView(baseMessage)
                    val likeIv: ImageView = v as ImageView
                    likeIv.setImageResource(R.drawable.icon_trend_nolike)
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })

    }

    /**
     * 打开交友动态详情
     */
    fun toMomentDetail(parkId: String, adapter: MomentAdapter, position: Int) {
        // The item is sent as JSON, and the list position goes under extra_event_type.
        val item = adapter.getItem(position)
        if (item != null) {
            val intent = Intent(view.rxContext, FriendMomentDetailActivity::class.java)
            intent.putExtra("extra_event_info", GsonKit.objectToJson(item))
            intent.putExtra("extra_event_type", position)
            intent.putExtra("park_id", parkId)
            startActivity(intent)
        }
    }

    /**
     * 删除交友动态
     */
    fun deleteMoment(parkId: String, circleId:String) {
        // On 200 the view gets code 6 with the moment id; the server message is shown either way.
        model.deleteSquareMoment(parkId,circleId,object: EasyCallBack<String>() {
            public override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseBean =
                    GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    view.updateView(getMessage(6, circleId))
                }
                ToastUtils.show(baseBean.msg)
            }
        })
    }
    /**
     * 显示对好友的更多操作弹出窗
     * @param item  数据
     * @param index 数据的位置
     */
    private fun showPopMore(item: CircleItem, index: Int) {
        // This popup opens only for a verified account; otherwise nothing is shown.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val popMore = MomentMorePopup2(view.rxContext,this,item,index)
            popMore.showPopupWindow()
            popMore.isFocusable = true
        }
    }
    /**
     * 显示屏蔽操作弹出窗
     * @param item  数据
     * @param index 数据的位置
     */
    private fun showPopShield(parkId: String, item: CircleItem, index: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val popShield =
                MomentShieldPopup(
                    view.rxContext,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            popShield.setInfo(parkId, item, index,this)
            popShield.showPopupWindow()
            popShield.isFocusable = true
        }
    }

    /**
     * 显示举报弹出窗
     */
    fun showCase(parkId: String, id: String, isUser: Boolean, uid: String) {
        val casePopup =
            MomentCasePopup2(
                view.rxContext,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        casePopup.setInfo(parkId, id, isUser, uid, this)
        casePopup.showPopupWindow()
        casePopup.isFocusable = true
    }

    /**
     * 加载评论列表
     */
    fun initComment(parkId: String, tid: String, isRefresh: Boolean) {
        // Comments move the same shared page counter the moment lists use.
        if(isRefresh) {
            page = 1
        } else {
            ++page
        }
        model.getCommentList(parkId, tid, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
                    val commentInfoBean: CommentInfoBean =
                        GsonKit.jsonToBean(t, CommentInfoBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, commentInfoBean.data))
                    } else {
                        view.updateView(getMessage(2, commentInfoBean.data))
                    }
                }
            }
        })
    }


    /**
     * 点击评论列表内容
     * @param parkId
     * @param view
     * @param commentAdapter
     * @param position
     */
    fun clickCommentChild(parkId: String, view: View,
                          commentAdapter: CommentAdapter, position: Int) {
        val dataBean: CommentInfoBean.DataBean? =
            commentAdapter.getItem(position)
        if (dataBean != null) {
            when (view.getId()) {
                R.id.headIv -> {
                    val intent = Intent(this.view.rxContext, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", dataBean.comment_uid)
                    startActivity(intent)
                }

                R.id.iv_is_like -> {
                    if (dataBean.comment_is_like == "0") {
                        addFavort(parkId, view, position,
                            dataBean.comment_id, "2")
                    } else {
                        deleteFavort(parkId, view, position,
                            dataBean.comment_id, "2")
                    }
                }

                R.id.iv_case -> {
                    // A parent id that is neither empty nor "0" marks a reply, reported as
                    // friends_reply; top-level comments are reported as friends_comm.
                    if (EmptyUtils.isNotEmpty(dataBean.comment_pid) && dataBean.comment_pid != "0") {
                        ReportPopup.show(
                            "friends_reply", dataBean.comment_uid, dataBean.comment_id, this.view.rxContext)
                    } else {
                        ReportPopup.show(
                            "friends_comm", dataBean.comment_uid, dataBean.comment_id, this.view.rxContext)
                    }
                }
                else -> {
                }
            }
        }
    }



    /**
     * 回复评论
     * @param adapter
     * @param position
     */
    fun setCommentPid(adapter: CommentAdapter,
                      position: Int, editContent: EditText) {
        // Tapping a comment makes the next commit a reply to it, and the hint names that comment's
        // author.
        val dataBean: CommentInfoBean.DataBean? =
            adapter.getItem(position)
        if (dataBean != null) {
            //标记为 回复某人的某个id 的某个评论
            pid = dataBean.comment_id
            editContent.setHint("回复" + dataBean.comment_username + ":")

        }
    }



    /**
     * 显示删除评论的确认框
     */
    fun showDialog(parkId: String, commentAdapter: CommentAdapter ,position: Int) {
        val dataBean: CommentInfoBean.DataBean? =
            commentAdapter.getItem(position)
        // Only the comment's author gets the confirm dialog; for anyone else the tap does nothing.
        if (dataBean != null && UserManager.getInstance().uid == dataBean.comment_uid) {
                MaterialDialog.Builder(view.rxContext)
                    .title("提示")
                    .content("确定要删除该条评论吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColorRes(me.valmetor.umeng.R.color.colorPrimary)
                    .negativeColorRes(me.valmetor.umeng.R.color.colorPrimary)
                    .onNegative(DismissClickListener)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> deleteComment(parkId, dataBean.comment_id,position) })
                    .build()
                    .show()
        }
    }

    /**
     * 发表评论
     * @param parkId
     * @param editText
     * @param tid
     */
    fun commit(parkId: String, editText: EditText, tid: String) {
        // Empty input sends nothing. On 200 the view gets code 0 and the field clears. pid is not
        // reset, so later posts keep the same parent until it is changed.
        val content = editText.text.toString()
        if (EmptyUtils.isNotEmpty(content)) {
            model.addComment(parkId, pid, "", tid, content, object: EasyCallBack<String>() {
                public override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val baseBean =
                        GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (baseBean.code == "200") {
                        view.updateView(getMessage(0, ""))
                        editText.text.clear()
                    } else {
                        ToastUtils.show(baseBean.msg)
                    }
                }
            })
        }
    }

    /**
     * 删除评论
     * @param parkId
     * @param commentId
     * @param position
     */
    private fun deleteComment(parkId: String, commentId: String,position: Int) {
        model.deleteComment(parkId,commentId, object: EasyCallBack<String>() {
            public override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseBean =
                    GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    // Code 5 carries the comment id, with the row position in what.
                    val baseMessage = getMessage(5, commentId)
                    baseMessage.what = position
                    view.updateView(baseMessage)
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })

    }

    /**
     * On success the callback hides textView and lowers the local friend count.
     */
    fun changState(parkId: String, textView: TextView, messageId: String){
        model.updateMessageUnread(parkId, messageId, RemoveFriendCallBack(textView))
    }

    /**
     * 屏蔽朋友圈
     * @param type
     * @param momentBean
     */
    fun dislike(parkId: String, type: String, momentBean: CircleItem, position: Int?, param: SimBaseCallBack<Boolean>) {
        // Type "user" hides by author id and "thread" by moment id; any other type sends an empty
        // id.
        var id = ""
        when (type) {
            "user" -> id = momentBean.user.id
            "thread" -> id = momentBean.id
        }
        model.shieldFriend(parkId, type, id, object: EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean =
                    GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // The caller's callback runs before the view update. position may be null and is
                // passed through unchanged.
                if (baseBean.code == "200") {
                    param.onSuccess()
                    when (type) {
                        "user" -> view.updateView(getMessage(12, position))
                        "thread" -> view.updateView(getMessage(11, position))
                    }
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })
    }

    /**
     * 拉黑
     * @param momentBean
     */
    fun blackUser(momentBean: CircleItem, position: Int?, param: SimBaseCallBack<Boolean>) {
        val id: String = momentBean.user.id
        model.blockUser(id, object: EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseBean =
                    GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if(baseBean.code == "200") {
                    param.onSuccess()
                    // Blocking reports the same code 12 as hiding a user.
                    view.updateView(getMessage(12, position))
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })
    }

    /**
     * Unlike blackUser, this and dislike2 post nothing to the view; only the callback and a toast
     * report the result.
     */
    fun blackUser2(uid: String, param: SimBaseCallBack<Boolean>) {
        model.blockUser(uid, BlackUserCallBack(param))
    }

    fun dislike2(parkId: String, id: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        model.shieldFriend(parkId, "thread", id, DislikeCallBack(simBaseCallBack))
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state is saved.
        if(rewardDialogFragment != null) {
            rewardDialogFragment!!.dismissAllowingStateLoss()
        }
    }

}
