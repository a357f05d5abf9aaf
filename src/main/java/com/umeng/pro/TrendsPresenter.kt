/*
 * Drives the square moment screens. Each public method sends one request through the SquareModel3
 * created in init, parses the JSON reply with GsonKit, and then either reports to the attached
 * IView through updateView with a numeric message code or toasts the server msg. All paged loads
 * share one page counter, which is reset to 1 on refresh and advanced on load-more. The reply
 * target pid is shared between setCommentPid and commit. Row click handlers for moments and
 * comments dispatch by view id to these requests or to activities and popups, and onDestroy closes
 * the last reward dialog opened by them.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.Data
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessageBean
import com.elsanex.toyo.function.main.squre.bean.TopicBean
import com.elsanex.toyo.function.main.squre.bean.TrendsInfoBean
import com.elsanex.toyo.function.main.squre.bean.ShareInfo
import com.elsanex.toyo.function.main.squre.pop.MomentMorePopup
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.main.squre.view.SquareFragment
import com.elsanex.toyo.function.main.squre.view.topic.AllTopicActivity
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentDetailActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import java.util.HashMap
import com.zhouyou.http.exception.ApiException

class TrendsPresenter(view: IView) : BasePresenter<SquareModel3>(view) {

    /**
     * Holds only the most recently shown reward dialog, so onDestroy can dismiss it; opening
     * another one replaces this reference.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null
    /**
     * One counter for every paged load here: moments, tag filter, follow list, user moments,
     * comments and @ messages. A refresh sets it to 1, and each load-more adds 1 before the
     * request is sent, whatever the outcome. Example: a refresh asks for page 1 and two load-mores
     * ask for pages 2 and 3; a load-more on a different list without a refresh continues from 4.
     */
    private var page = 1
    /**
     * Parent comment id sent by commit. It is "0" until setCommentPid changes it, and it is not
     * reset after a comment is sent.
     */
    private var pid = "0"

    init {
        // Every request below goes through this one model instance.
        model = SquareModel3()
    }

    //点赞
    private fun addFavort(what: Int, tid: String, type: String) {
        // On code 200 the view gets message code 7 with what set to the row position; otherwise
        // the server msg is toasted. Callers pass type "1" for moments and "2" for comments.
        model.likeSquareComment(tid, type, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (beanMsg.code == "200") {
                    val message = getMessage(7, "")
                    message.what = what
                    view.updateView(message)
                } else {
                    ToastUtils.show(beanMsg.msg)
                }
            }
        })
    }

    /**
     * 获取某条广场信息详情
     * @param id 广场id
     */
    fun getTrendInfo(id: String) {
        // The reply is parsed twice: first as BaseMessageBean to read the string code, then as
        // TrendsInfoBean for its data. A null data sends nothing to the view.
        model.getSquareDetail(id, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (beanMsg.code == "200") {
                    val beanData = GsonKit.jsonToBean(s, TrendsInfoBean::class.java)
                    beanData.data?.let {
                        val message = getMessage(9, it)
                        view.updateView(message)
                    }
                } else {
                    ToastUtils.show(beanMsg.msg)
                }
            }
        })
    }

    /**
     * 设置评论id
     */
    fun setCommentPid(idPid: String) {
        // The next commit is sent as a reply under this id.
        pid = idPid
    }

    /**
     * 跳转到用户信息页面
     */
    fun toUserProfileActivity(userId: String) {
        // The user id travels under extra_user_uid; clickCommentChild builds the same intent
        // inline for comment authors.
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    /**
     * dismissAllowingStateLoss closes the dialog without throwing even if the host state is
     * already saved; when no dialog was ever shown, the null reference is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁弹窗
        rewardDialogFragment?.dismissAllowingStateLoss()
    }

    // 弹窗操作pop
    private fun showPopMore(item: CircleItem) {
        // The popup opens only if accountVerify passes. It receives "square" as its source, the
        // moment and author ids, isFollow == 1 as a boolean, and the four share fields bundled
        // into ShareInfo.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val mp = MomentMorePopup(
                view.rxContext,
                "square",
                item.id,
                item.user.id,
                item.isFollow == 1,
                ShareInfo(item.share_title, item.share_content, item.share_url, item.share_img)
            )
            mp.showPopupWindow()
            mp.isFocusable = true
        }
    }

    /**
     * 提交广场
     */
    fun postMoment(businessType: Int, reqMap : HashMap<String, String?>) {
        // On code 200 the view gets code 1. A non-200 reply and a transport error both send code 2
        // and toast a message.
        model.insertSquare(businessType, reqMap, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                val code = beanMsg.code
                val message = beanMsg.msg
                if ("200" == code) {
                    //广场发送成功
                    view.updateView(getMessage(1, ""))
                } else {
                    view.updateView(getMessage(2, ""))
                    ToastUtils.show(message)
                }

            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                view.updateView(getMessage(2, ""))
                // A null exception or a null message toasts an empty string.
                ToastUtils.show(e?.message ?: "")
            }
        })
    }

    /**
     * 获取动态列表
     */
    fun getMoments(isRefresh: Boolean, id: String, businessType: Int) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        model.getSquareList(page,id,businessType,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val trendsBean = GsonKit.jsonToBean(s, MomentBean::class.java)
                trendsBean?.let {
                    // MomentBean's code is compared with the number 200, unlike the string "200"
                    // of BaseMessageBean. A null parse result is ignored without any message.
                    if (it.code == 200) {
                        if (isRefresh) {
                            // Refresh results go to the view as code 1 and load-more results as
                            // code 2, each carrying the parsed data list.
                            view.updateView(getMessage(1, it.data))
                        } else {
                            view.updateView(getMessage(2, it.data))
                        }
                    }else{
                        ToastUtils.show(trendsBean.msg)
                    }
                }
            }
        })
    }

    /**
     * 筛选获取广场
     * @param isRefresh 是否是刷新操作
     */
    fun init(gid:String?,appointmentType: Int?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }else{
            page++
        }
        // gid and appointmentType may be null and are passed to the model as they are; the page
        // step matches getMoments.
        model.getSquareListByTag(gid, appointmentType,page,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                // The string code is checked on BaseMessageBean before the same text is parsed
                // again as MomentBean for the list.
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    val trendsBean = GsonKit.jsonToBean(s, MomentBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, trendsBean.data))
                    } else {
                        view.updateView(getMessage(2, trendsBean.data))
                    }
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }


    /**
     * 屏蔽广场
     */
    fun dislike2(id: String, simBaseCallBack: SimBaseCallBack<Boolean>){
        // This always shields a moment ("thread") by id. DislikeCallBack calls
        // simBaseCallBack.onSuccess on code 200 and toasts the server msg for any code.
        model.shieldSquare("thread",id, DislikeCallBack(simBaseCallBack))
    }

    /**
     * 获取我的话题讨论
     */
    fun getMyTopicDiscuss(page: String) {
        // Uses the page given by the caller, not the shared counter.
        model.getMyTopic(page, object : EasyCallBack<String>(){
            // Overrides onSuccess without calling super and skips a null reply. The list is sent
            // as a BaseMessage built here with type 14, not through getMessage.
            override fun onSuccess(s: String?) {
                if (s != null) {
                    val beanData = GsonKit.jsonToBean(s, MomentBean::class.java)
                    if (beanData.code == 200) {
                        val message = BaseMessage<Any?>()
                        message.obj = beanData.data
                        message.type = 14
                        view.updateView(message)
                    }
                }
            }

            override fun onError(e: ApiException?) {
                // Errors are only printed, not shown to the user, and the base onError is not
                // called.
                println(e?.message)
            }
        })
    }


    /**
     * 删除评论
     */
    private fun deleteComment(tid: String, position: Int) {
        // On success the view gets code 5 with the comment id as its object and the row position
        // in what; a failure toasts the server msg.
        model.deleteSquareComment(tid, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (beanMsg.code == "200") {
                    val message = getMessage(5, tid)
                    message.what = position
                    view.updateView(message)
                } else {
                    ToastUtils.show(beanMsg.msg)
                }
            }
        })
    }

    //取消点赞
    private fun deleteFavort(pos: Int, feedId: String, type: String) {
        // Makes the same likeSquareComment call, with the same arguments, as addFavort. Only the
        // message code sent to the view differs: 8 here, 7 there, each with the row position in
        // what.
        model.likeSquareComment(feedId, type, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    val message = getMessage(8, "")
                    message.what = pos
                    view.updateView(message)
                }else{
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }


    /**
     * 跳转详情 & 动态点赞和取消点赞 & 赠送礼物
     */
    fun clickChild(view: View, trendsAdapter: MomentAdapter, position: Int) {
        // Every branch requires accountVerify to pass. The View parameter shadows the presenter's
        // view field, so here the presenter's IView is reached as this.view, while plain view is
        // the clicked child.
        if (UserManager.getInstance().accountVerify(this.view.rxContext)) {
            val item = trendsAdapter.getItem(position)
            item?.let {
                when (view.id) {
                    //点击头像或者名字
                    R.id.headIv -> {
                        toUserProfileActivity(it.user.id)
                    }
                    //点击点赞icon
                    R.id.iv_is_like -> {
                        // userIsLike "0" sends a like; any other value, including null, takes the
                        // unlike path.
                        if (it.userIsLike == "0") {
                            addFavort(position, it.id,"1")
                        } else {
                            deleteFavort(position, it.id, "1")
                        }
                    }
                    //点击更多
                    R.id.ivMore -> {
                        showPopMore(it)
                    }
                    R.id.tvTalk -> {
                        val uid = UserManager.getInstance().uid
                        // On the user's own moment the talk button deletes the moment instead of
                        // opening a chat. On others' moments it opens a P2P session whose id is a
                        // fixed prefix plus the author id.
                        if (uid == it.user.id) {
                            deleteMoment(it.id)
                        } else {
                            val sessionId = "toyu_" + it.user.id
                            //聊天功能
                            NimUIKit.startP2PSession(this.view.rxContext, sessionId)
                        }
                    }
                    //赠送礼物
                    R.id.ibSendGift -> {
                        // The gift button passes type 1 and the reward button type 2; both reach
                        // the dialog as prop_type.
                        showRewardDialogFragment(it.user.id, it.user.name, 1)
                    }
                    //打赏
                    R.id.ibReward -> {
                        showRewardDialogFragment(it.user.id, it.user.name, 2)
                    }
                    //点击视频
                    R.id.rl_video -> {
                        val intent =
                            Intent(this.view.rxContext, VideoPlayActivity::class.java)
                        intent.putExtra("extra_video_url", it.videoUrl)
                        intent.putExtra("extra_video_title", it.content)
                        intent.putExtra("extra_video_image", it.videoImgUrl)
                        startActivity(intent)
                    }
                    //跳转详情
                    else -> {
                        // Any clicked id not matched above opens the detail page, where
                        // accountVerify is checked again.
                        toMomentDetailActivity(it)
                    }
                }
            }
        }
    }

    /**
     * 显示发送礼物弹窗
     * @param uid 接收礼物的用户id
     * @param nickname 接收礼物的昵称
     * @param type 道具类型
     */
    private fun showRewardDialogFragment(uid: String?, nickname: String?, type: Int) {
        // Arguments go into a Bundle under prop_type, uid and nickname. The new fragment replaces
        // the stored reference before it is shown under the "RewardDialogFragment" tag in the
        // activity's support fragment manager.
        val bundle = Bundle()
        bundle.putInt("prop_type", type)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)
        rewardDialogFragment?.show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }

    //删除动态
    fun deleteMoment(tid: String) {
        // On code 200 the view gets code 6 with the moment id; a non-200 reply is ignored with no
        // toast.
        model.deleteSquare(tid, object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    view.updateView(getMessage(6, tid))
                }
            }
        })

    }

    /**
     * 分页获取动态列表
     * @param businessType 业务类型
     */
    fun getFollowMoments(businessType : Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Unlike the other list loads, this forwards the raw reply string, possibly null, as the
        // message object without checking the code or parsing it, so the view must parse it.
        model.getAttentionCircleList(businessType,page,object : EasyCallBack<String>(){
            override fun onSuccess(s: String?) {
                super.onSuccess(s)
                if (isRefresh) {
                    view.updateView(getMessage(1, s))
                } else {
                    view.updateView(getMessage(2, s))
                }
            }
        })
    }

    //获取该用户下的所有动态详情
    fun getUserMoments(isRefresh: Boolean, uid: String) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Handled the same way as getMoments, but the list holds only the moments of uid.
        model.getUserSquare(page,uid,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val trendsBean = GsonKit.jsonToBean(s, MomentBean::class.java)
                trendsBean?.let {
                    if (it.code == 200) {
                        if (isRefresh) {
                            view.updateView(getMessage(1, it.data))
                        } else {
                            view.updateView(getMessage(2, it.data))
                        }
                    }else{
                        ToastUtils.show(trendsBean.msg)
                    }
                }
            }
        })
    }

    /**
     * 根据动态类型跳转到对应的详情页
     */
    fun toMomentDetailActivity(item: CircleItem) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent :Intent
            // 根据动态类型不同，跳转到不同的详情页面
            when (item.momentMsgType) {
                1 -> {
                    intent = Intent(view.rxContext, MomentDetailActivity::class.java)
                    intent.putExtra("isShowMore", true)
                }
                2 -> {
                    intent = Intent(view.rxContext, SportMomentDetailActivity::class.java)
                }
                3 -> {
                    intent = Intent(view.rxContext, FriendMomentDetailActivity::class.java)
                }
                else -> {
                    intent = Intent(view.rxContext, MomentDetailActivity::class.java)
                }
            }
            // The whole item is serialized to JSON under extra_event_info for the detail page.
            intent.putExtra("extra_event_info", GsonKit.objectToJson(item))
            startActivity(intent)
        }
    }

    /**
     * 初始化评论信息
     */
    fun initComment(tid: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Comments page through the same counter as the moment lists, so a comment refresh also
        // resets it to 1. A non-200 reply is dropped without a toast.
        model?.getSquareComment(tid,page,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    val commentInfoBean = GsonKit.jsonToBean(s, CommentInfoBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, commentInfoBean.data))
                    }else{
                        view.updateView(getMessage(2, commentInfoBean.data))
                    }
                }
            }
        })
    }

    //点击提交和评论
    fun commit(etCommentContent: EditText, btnSendComment: Button, tid: String) {
        // Only non-empty text is sent; an empty field returns before the button is disabled.
        val commentInfo = etCommentContent.text.toString()
        if (TextUtils.isEmpty(commentInfo)) return
        // The button is re-enabled when the request finishes, which also blocks double sends while
        // waiting.
        btnSendComment.isEnabled = false
        // pid is the comment being replied to, "0" by default, and the second argument is sent as
        // an empty string.
        model.addSquareComment(pid, "", tid, commentInfo,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                btnSendComment.isEnabled = true
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    // On success the view gets code 0 and the field is cleared; on a non-200 reply
                    // the text stays and the server msg is toasted.
                    view.updateView(getMessage(0, ""))
                    etCommentContent.text.clear()
                } else {
                    ToastUtils.show(bean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                btnSendComment.isEnabled = true
            }
        })
    }

    /**
     * 举报或屏蔽
     */
    fun showCase(id: String, isUser: Boolean, uid: String) {
        // The popup fills the screen and receives this presenter together with id, isUser and uid
        // through setPresenter.
        val casePopup = MomentCasePopup(
            view.rxContext,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        casePopup.setPresenter(id, isUser, uid, this)
        casePopup.showPopupWindow()
        casePopup.isFocusable = true
    }

    /**
     * 点击评论icon点赞和评论布局的点击事件
     */
    fun clickCommentChild(v: View, trendsCommentAdapter: CommentAdapter, position: Int) {
        // Unlike clickChild, no accountVerify check is made here; comment likes pass type "2" to
        // the like calls.
        val item = trendsCommentAdapter.getItem(position)
        item?.let {
            when (v.id) {
                //点赞评论
                R.id.iv_is_like -> {
                    // comment_is_like "0" sends a like; any other value sends an unlike.
                    if (it.comment_is_like == "0") {
                        addFavort(position, it.comment_id, "2")
                    } else {
                        deleteFavort(position, it.comment_id, "2")
                    }
                }
                //跳转用户信息页面
                R.id.headIv -> {
                    val intent = Intent(
                        view.rxContext,
                        UserProfileActivity::class.java
                    )
                    intent.putExtra("extra_user_uid", it.comment_uid)
                    startActivity(intent)
                }
                //举报评论
                R.id.iv_case -> {
                    // A comment whose parent id is non-empty and not "0", for example comment_pid
                    // "35", is reported as "square_reply". An empty or "0" parent is reported as
                    // "square_comm".
                    if (EmptyUtils.isNotEmpty(it.comment_pid) && it.comment_pid != "0") {
                        ReportPopup.show(
                            "square_reply",
                            it.comment_uid,
                            it.comment_id,
                            view.rxContext
                        )
                    } else {
                        ReportPopup.show(
                            "square_comm",
                            it.comment_uid,
                            it.comment_id,
                            view.rxContext
                        )
                    }
                }
            }
        }
    }

    /**
     * 评论回复
     */
    fun setCommentPid(trendsCommentAdapter: CommentAdapter, position: Int, etCommentContent: EditText) {
        // Points the next commit at the tapped comment and shows a reply hint with its author's
        // name; a null item leaves pid unchanged.
        val item = trendsCommentAdapter.getItem(position)
        item?.let {
            pid = it.comment_id
            etCommentContent.hint = "回复" + it.comment_username + ":"
        }
    }


    /**
     * 删除评论
     */
    fun showDialog(commentAdapter: CommentAdapter, position: Int) {
        val item = commentAdapter.getItem(position)
        item?.let {
            // The confirm dialog appears only for the current user's own comments; tapping others'
            // comments does nothing. Confirm calls deleteComment with the same row position, and
            // cancel just dismisses the dialog through the shared DismissClickListener.
            if (UserManager.getInstance().uid == item.comment_uid) {
                MaterialDialog.Builder(view.rxContext)
                    .title("提示")
                    .content("确定要删除该条评论吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColorRes(com.netease.nim.R.color.grey)
                    .negativeColorRes(me.valmetor.umeng.R.color.colorPrimary)
                    .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                        deleteComment(item.comment_id, position)
                    })
                    .onNegative(DismissClickListener)
                    .build()
                    .show()
            }
        }
    }


    /**
     *  获取动态@信息列表
     */
    fun initTrendsMessage(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Loads the @ message list on the shared counter; a non-200 reply or null data sends
        // nothing to the view.
        model.getSquareMsg(page,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    val messageBean = GsonKit.jsonToBean(s, MomentMessageBean::class.java)
                    if (messageBean.data != null) {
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
     * 将某条动态消息标记为已读
     */
    fun changState(imNewsPoint: View, id: String) {
        // On code 200, DeleteMomentCallBack decrements the stored square_num, posts
        // change_square_status and hides imNewsPoint.
        model.markMessageRead(id,DeleteMomentCallBack(imNewsPoint))
    }

    fun dislike(type: String, circleItem: CircleItem, pos: Int?, param: SimBaseCallBack<Boolean>) {
        // The target id follows type: "thread" uses the moment id and "user" uses the author id.
        // Any other type still sends the request, with an empty id.
        val id = if (type == "thread") {
            circleItem.id
        } else if (type == "user") {
            circleItem.user.id
        } else {
            ""
        }
        model.shieldSquare(type, id,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (beanMsg.code == "200") {
                    // The caller's callback runs before the view update. A thread shield sends
                    // code 11 and a user shield code 12, each with pos, which may be null; other
                    // types update nothing.
                    param.onSuccess()
                    when (type) {
                        "thread" -> {
                            view.updateView(getMessage(11, pos))
                        }
                        "user" -> {
                            view.updateView(getMessage(12, pos))
                        }
                        else -> {

                        }
                    }
                } else {
                    ToastUtils.show(beanMsg.msg)
                }
            }
        })
    }

    /**
     * Blocks the moment's author. On success it sends the same code 12, with pos, as a user shield
     * in dislike.
     */
    fun blackUser(circleItem: CircleItem, pos: Int?, param: SimBaseCallBack<Boolean>) {
        val id = circleItem.user.id
        model.blackUser(id,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (beanMsg.code == "200") {
                    param.onSuccess()
                    view.updateView(getMessage(12, pos))
                } else {
                    ToastUtils.show(beanMsg.msg)
                }
            }
        })
    }

    /**
     * 屏蔽个人
     */
    fun blackUser2(uid: String, param: SimBaseCallBack<Boolean>) {
        // ToastCallBack toasts the server msg for any code and calls param.onSuccess only on code
        // 200.
        model.blackUser(uid,ToastCallBack(param))
    }

    /**
     * 清空全部动态信息未读数
     */
    fun clearUnreadMsg() {
        // On success the first page of the message list is reloaded through
        // initTrendsMessage(true), which also resets the shared page to 1. The server msg is
        // toasted either way.
        model.updateAllUnread(object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    initTrendsMessage(true)
                }
                ToastUtils.show(bean.msg)
            }
        })
    }

    /**
     * 获取话题列表
     */
    fun getTopicList(page: String, pageNum: String) {
        // The page arguments come from the caller; the shared counter is not touched.
        model.getTopicList(page, pageNum,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val bean = GsonKit.jsonToBean(s, TopicBean::class.java)
                val code = bean.code
                // Here code is a string converted with toInt, so a non-numeric code throws
                // NumberFormatException; a null code is skipped.
                if (code != null && code.toInt() == 200) {
                    // The result depends on the attached view's type. SquareFragment gets every
                    // title prefixed with "# " (so "run" becomes "# run") plus one appended Data
                    // entry, passed to updateTopic. AllTopicActivity gets the plain list in a
                    // BaseMessage with no type set. Any other view gets nothing.
                    if (view is SquareFragment) {
                        bean?.data?.forEach { it.title = "# ${it.title}" }
                        // 添加查看更多的子项
                        bean.data?.add(Data("0", "0", "> 查看更多主题", "0", ""))
                        (view as SquareFragment).updateTopic(bean)
                    } else if (view is AllTopicActivity) {
                        val message = BaseMessage<Any?>()
                        message.obj = bean?.data
                        view.updateView(message)
                    }
                }
            }
        })
    }

    /**
     * 通过话题获取话题下的广场们
     * @param recommend 推荐
     * @param topicId 话题ID
     */
    fun getTopicDetailList(topicId: String, page: String, recommend: String) {
        // Results go to the view as type 13. As in getMyTopicDiscuss, super.onSuccess is not
        // called and errors are only printed.
        model.getTopicSquareList(topicId, page, recommend,object : EasyCallBack<String>(){
            override fun onSuccess(s: String) {
                val beanData = GsonKit.jsonToBean(s, MomentBean::class.java)
                if (beanData.code == 200) {
                    val message = BaseMessage<Any?>()
                    message.obj = beanData.data
                    message.type = 13
                    view.updateView(message)
                }
            }

            override fun onError(e: ApiException?) {
                println(e?.message)
            }
        })
    }
}
