package com.umeng.pro

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.UserBean
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.common.view.UsersActivity
import com.elsanex.toyo.function.circle.bean.Circle
import com.elsanex.toyo.function.circle.bean.CircleListBean
import com.elsanex.toyo.function.circle.view.CircleSettingActivity
import com.elsanex.toyo.function.circle.view.MomentDetailActivity
import com.elsanex.toyo.function.circle.view.MomentMsgActivity
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessageBean
import com.elsanex.toyo.function.main.squre.bean.TrendsInfoBean
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.tuodan.view.WelcomeSettingActivity
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CirclePresenter2(view: IView) : BasePresenter<CircleModel2>(view) {
    /**
     * Only the most recently shown dialog is kept, so a new show replaces the reference. onDestroy
     * dismisses just that one.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null

    private var page: Int = 0
    /**
     * Parent id for the next comment. "0" is the starting value, and clickCommentChild treats a
     * parent id of "0" or empty as a top-level comment. Only setCommentPid changes it, and a
     * successful commit leaves it as it was.
     */
    private var pid: String = "0"

    init {
        model = CircleModel2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss still dismisses after the host's state has been saved, where a
        // plain dismiss would throw.
        rewardDialogFragment?.dismissAllowingStateLoss()
    }

    fun clickChild(view: View, adapter: MomentAdapter, i: Int) {
        // Every tap on a moment row, including opening its detail, stops here when account
        // verification fails.
        if (!(UserManager.getInstance().accountVerify(Utils.getApp()))) {
            return
        }
        val item = adapter.getItem(i)
        item ?: return
        when (view.id) {

            R.id.ibReward -> {
                //打赏
                val id = item.user.id
                val name = item.user.name
                // prop_type 2 is sent for a reward and 1 for a gift. These values go to the dialog
                // unchanged.
                showRewardDialogFragment(id, name, 2)
            }
            R.id.ibSendGift -> {
                val id = item.user.id
                val name = item.user.name
                showRewardDialogFragment(id, name, 1)
            }
            R.id.headIv -> {
                //点击头像
                val id = item.user.id
                toPersonHomeInfoActivity(id)
            }
            R.id.iv_is_like -> {
                // Like and unlike both go through model.likeComment. The local flag "0" only
                // decides which icon is shown and which message code the view gets. Type "1" marks
                // a moment; clickCommentChild sends "2" for a comment.
                if (item.userIsLike == "0") {
                    addFavort(view, i, item.id, "1")
                } else {
                    deleteFavort(view, i, item.id, "1")
                }
            }
            R.id.ivMore -> {
                showPopMore(item,i)
            }
            R.id.rl_video -> {
                val intent = Intent(this.view.rxContext, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", item.videoUrl)
                intent.putExtra("extra_video_title", item.content)
                intent.putExtra("extra_video_image", item.videoImgUrl)
                startActivity(intent)
            }
            else -> {
                toMomentDetailActivity(item)
            }
        }
    }

    private fun showPopMore(item: CircleItem,i:Int) {
    }

    private fun showRewardDialogFragment(uid: String, nickname: String, propType: Int) {
        val bundle = Bundle()
        //打赏
        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)
        rewardDialogFragment?.show(
            (view.rxContext).supportFragmentManager, "RewardDialogFragment"
        )
    }


    fun deleteMoment(tid: String) {
        model.deleteMoment(tid, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base.code == "200") {
                    // Code 6 carries the deleted moment's id. The toast below shows the server
                    // message whether or not the delete succeeded.
                    view.updateView(getMessage(6, tid))
                }
                ToastUtils.show(base.msg)
            }
        })
    }

    fun getMomentComment(tid: String, refresh: Boolean) {
        // The page counter is shared by the comment, message, moment and member loaders, so
        // calling one loader moves the page for the others. A refresh sets it to 1 and each
        // load-more adds one, e.g. refresh → 1, then two load-mores → 3. The page advances before
        // the request, so a failed load-more still leaves it incremented.
        if (refresh) page = 1 else if (!refresh) {
            page += 1
        }
        model.getSquareComments(tid, page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                // The response is parsed twice: first as BaseMessageBean to read the code, then as
                // the full typed bean for the data. In list loads, code 1 replaces the list and
                // code 2 appends a page.
                val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base.code == "200") {
                    val bean = GsonKit.jsonToBean(s, CommentInfoBean::class.java)
                    if (refresh) {
                        view.updateView(getMessage(1, bean.data))
                    } else if (!refresh) {
                        view.updateView(getMessage(2, bean.data))
                    }
                }
            }
        })
    }


    fun commitComment(editContent: EditText, tid: String) {
        val content = editContent.text.toString()
        if (EmptyUtils.isNotEmpty(content)) {
            // The parent id sent here is whatever pid holds at this moment. Blank input is never
            // sent.
            model.addComment(pid, "", tid, content, object : EasyCallBack<String>() {
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    if (base.code == "200") {
                        view.updateView(getMessage(0, ""))
                        editContent.text.clear()
                    } else {
                        ToastUtils.show(base.msg)
                    }
                }
            })

        }
    }

    fun showMomentDetailMenu(id: String, isUser: Boolean, uid: String) {
        val menu = DetailRefreshMenu(view.rxContext, -1, -1)
        menu.getInfo(id, isUser, uid, this)
        menu.showPopupWindow()
        menu.isFocusable = true
    }


    fun clickCommentChild(view: View, commentAdapter: CommentAdapter, i: Int) {
        val item = commentAdapter.getItem(i)
        if (item != null) {
            when (view.id) {
                R.id.headIv -> {
                    //点击头像
                    val intent = Intent(this.view.rxContext, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", item.comment_uid)
                    startActivity(intent)
                }
                R.id.iv_is_like -> {
                    if (item.comment_is_like == "0") {
                        addFavort(view, i, item.comment_id, "2")
                    } else {
                        deleteFavort(view, i, item.comment_id, "2")
                    }
                }
                R.id.iv_case -> {
                    //举报
                    if (EmptyUtils.isNotEmpty(item.comment_pid) && item.comment_pid != "0") {
                        ReportPopup.show("tubu_square_reply", item.comment_uid, item.comment_id, this.view.rxContext)

                    } else {
                        ReportPopup.show("tubu_square_comm", item.comment_uid, item.comment_id, this.view.rxContext)
                    }
                }
            }
        }
    }


    fun setCommentPid(pid: String) {
        this.pid = pid
    }

    /**
     * This sets the parent the same way as the other overload, and also shows the replied-to
     * user's name in the input hint.
     */
    fun setCommentPid(item: CommentInfoBean.DataBean, editContent: EditText) {
        pid = item.comment_id
        editContent.hint = "回复" + item.comment_username + ":"
    }

    fun showDelCommentDialog(item: CommentInfoBean.DataBean, pos: Int) {
        MaterialDialog.Builder(view.rxContext)
            .title("提示")
            .content("确定要删除该条评论吗？")
            .positiveText("确定")
            .negativeText("取消")
            .positiveColorRes(me.valmetor.umeng.R.color.colorPrimary)
            .negativeColorRes(me.valmetor.umeng.R.color.colorPrimary)
            .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
            .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                deleteComment(item.comment_id, pos)
            })
            .show()

    }

    fun getMomentMsg(refresh: Boolean) {
        if (refresh) page = 1 else if (!refresh) {
            page += 1
        }
        model.getSquareMessages(page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base.code == "200") {
                    val bean = GsonKit.jsonToBean(s, MomentMessageBean::class.java)
                    // With null data nothing reaches the view, but the page has already moved.
                    if (bean.data != null) {
                        if (refresh) {
                            view.updateView(getMessage(1, bean.data))
                        } else if (!refresh) {
                            view.updateView(getMessage(2, bean.data))
                        }
                    }
                }
            }
        })
    }

    fun changState(textView: TextView, messageId: String) {
        model.markMessageRead(messageId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (base?.code == "200") {
                    // This throws if no user is stored. The unread square count is lowered by one
                    // per message marked read.
                    val user = UserManager.getInstance().getUserInfo()!!
                    user.square_num -= 1
                    // Listeners subscribe by the "change_square_status" tag. The payload is empty.
                    EventBus.getDefault().post("", "change_square_status")
                    textView.visibility = View.GONE
                }
            }
        })
    }

    fun dislike(type: String, circleItem: CircleItem, pos: Int?, param: SimBaseCallBack<Boolean>) {
        // "thread" shields the moment itself and "user" shields its author. Any other type sends
        // an empty id.
        val id = when (type) {
            "thread" -> {
                circleItem.id
            }
            "user" -> {
                circleItem.user.id
            }
            else -> {
                ""
            }
        }
        model.shieldContent(type, id, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                // The !! throws if the response cannot be parsed.
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (base.code == "200") {
                    // The caller's callback runs before the view gets code 11 for a thread or code
                    // 12 for a user, with the row position.
                    param.onSuccess()
                    when (type) {
                        "thread" -> {
                            view.updateView(getMessage(11, pos))
                        }
                        "user" -> {
                            view.updateView(getMessage(12, pos))
                        }
                    }
                }else{
                    ToastUtils.show(base.msg)
                }
            }
        })

    }

    fun dislike2(tid: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        model.shieldContent("thread", tid, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (base?.code == "200") {
                    simBaseCallBack.onSuccess()
                }
                // The server message is shown on success and on failure.
                ToastUtils.show(base.msg)
            }
        })
    }

    fun showPic(src: ImageView?, dataList: List<String>, pos: Int) {
        // The tapped ImageView is the payload, json holds the full URL list, and what is the index
        // of the tapped picture.
        val message = getMessage(99, src)
        message.json = GsonKit.objectToJson(dataList)
        message.what = pos
        view.updateView(message)
    }

    fun blackUser(item: CircleItem, pos: Int?, param: SimBaseCallBack<Boolean>) {
        model.blockUser(item.user.id, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (base.code == "200") {
                    param.onSuccess()
                    // Blocking a user sends the same code 12 as shielding one, so the view handles
                    // both the same way.
                    view.updateView(getMessage(12, pos))
                } else {
                    ToastUtils.show(base.msg)
                }
            }

        })
    }

    fun blackUser2(uid: String, param: SimBaseCallBack<Boolean>) {
        model.blockUser(uid, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (base.code == "200") {
                    param.onSuccess()
                }
                ToastUtils.show(base.msg)
            }

        })
    }

    fun clearUnreadMsg() {
        model.markAllRead(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val base = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (base?.code == "200") {
                    // A successful mark-all-read reloads from page 1, which also resets the shared
                    // page counter.
                    getMomentMsg(true)
                }
                ToastUtils.show(base.msg)
            }
        })
    }

    fun showCircleMenu(posView: View, circle: Circle) {
        val mListPopup = com.qmuiteam.qmui.widget.popup.QMUIPopups.popup(view.rxContext, com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(view.rxContext, 140))
        val customView = LayoutInflater.from(view.rxContext).inflate(R.layout.pop_circle_menu, null)
        // The popup is 140dp wide, converted to pixels for this context, and wraps its content in
        // height.
        customView.layoutParams = ViewGroup.LayoutParams(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(view.rxContext, 140), ViewGroup.LayoutParams.WRAP_CONTENT)
        var isJoined = false
        // Join state is read once, when the menu is built. Only joinStatus 1 allows posting;
        // otherwise a toast asks the user to join the circle first.
        if (circle.joinStatus == 1) {
            isJoined = true
        }
        val tvJoinCircle = customView.findViewById<TextView>(R.id.tvJoinCircle)
        val tvWelcome = customView.findViewById<TextView>(R.id.tvWelcome)
        val tvFilter = customView.findViewById<TextView>(R.id.tvFilter)
        val tvCircleSetting = customView.findViewById<TextView>(R.id.tvCircleSetting)
        val tvUsers = customView.findViewById<TextView>(R.id.tvUsers)
        val tvMyMoment = customView.findViewById<TextView>(R.id.tvMyMoment)
        tvJoinCircle.setOnClickListener {
            if (isJoined) {
                toPostMomentActivity(circle.cid)
            } else {
                ToastUtils.show("请先加入${circle.name}圈子")
            }
            mListPopup.dismiss()
        }
        tvCircleSetting.setOnClickListener {
            toCircleSettingActivity()
            mListPopup.dismiss()
        }
        tvWelcome.setOnClickListener {
            welcomeToyo()
            mListPopup.dismiss()
        }
        tvFilter.setOnClickListener {
            toFilterMemberActivity()
            mListPopup.dismiss()
        }
        tvUsers.setOnClickListener {
            // Business type 2 together with the empty default cid opens the user list for
            // filtering circle users.
            toUsersActivity(2, "圈子筛选用户")
            mListPopup.dismiss()
        }
        tvMyMoment.setOnClickListener {
            toMyMomentActivity()
            mListPopup.dismiss()
        }
        mListPopup.view(customView)
        mListPopup.offsetYIfBottom(20)
        mListPopup.show(posView)
    }

    private fun deleteFavort(mview: View, position: Int, tid: String, type: String) {
        model.likeComment(tid, type, object : EasyCallBack<String>() {
            override fun onSuccess(data: String) {
                super.onSuccess(data)
                var base = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
                if (base.code == "200") {
                    // Code 8 with what = row position tells the view to un-like that row.
                    // addFavort sends code 7 for the same row.
                    val message = getMessage(8, "")
                    message.what = position
                    view.updateView(message)
                    (mview as ImageView).setImageResource(R.drawable.icon_trend_nolike)
                } else {
                    ToastUtils.show(base.msg)
                }
            }
        })
    }

    private fun toMyMomentActivity() {
    }

    private fun addFavort(mview: View, position: Int, tid: String, type: String) {
        model.likeComment(tid, type, object : EasyCallBack<String>() {
            override fun onSuccess(data: String) {
                super.onSuccess(data)
                var base = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
                if (base.code == "200") {
                    val message = getMessage(7, "")
                    message.what = position
                    view.updateView(message)
                    (mview as ImageView).setImageResource(R.drawable.icon_trend_like)
                } else {
                    ToastUtils.show(base.msg)
                }
            }
        })
    }

    fun toUsersActivity(businessType: Int, title: String, cid: String = "") {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, UsersActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_id", cid)
            intent.putExtra("extra_business_type", businessType)
            startActivity(intent)
        }
    }

    fun toMomentMsgActivity() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, MomentMsgActivity::class.java)
            startActivity(intent)
        }
    }

    fun getMomentDetail(tid: String) {
        model.getMomentDetail(tid, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                var base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base?.code == "200") {
                    val bean = GsonKit.jsonToBean(s, TrendsInfoBean::class.java)
                    if (bean.data != null) {
                        view.updateView(getMessage(9, bean.data))
                    }
                } else {
                    ToastUtils.show(base.msg)
                }

            }
        })
    }

    private fun deleteComment(commentId: String, pos: Int) {
        model.deleteComment(commentId, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base.code == "200") {
                    // Code 5 carries the deleted comment's id, and what holds its list position so
                    // the view can remove that row.
                    val message = getMessage(5, commentId)
                    message.what = pos
                    view.updateView(message)
                } else {
                    ToastUtils.show(base.msg)
                }
            }
        })
    }

    fun getMoments(positionIndex: Int, circle: String, refresh: Boolean) {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.rxContext.bindToLifecycle())
                .subscribe(Consumer<Int> {
                    // The page changes inside the subscriber block, not when getMoments is called,
                    // so it only advances when that block runs.
                    if (refresh) page = 1 else if (!refresh) {
                        page += 1
                    }
                    model.getSquareMoments(positionIndex, circle, page, object : EasyCallBack<String>() {
                        override fun onSuccess(o: String) {
                            super.onSuccess(o)
                            val base = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
                            if (base.code == "200") {
                                val bean = GsonKit.jsonToBean(o, MomentBean::class.java)
                                if (refresh) {
                                    view.updateView(getMessage(1, bean.data))
                                } else if (!refresh) {
                                    view.updateView(getMessage(2, bean.data))
                                }
                            } else {
                                ToastUtils.show(base.msg)
                            }
                        }
                    })


                })


    }

    private fun toPostMomentActivity(id: Int) {
        val intent = Intent(view.rxContext, PostMomentActivity::class.java)
        // businessType is sent as the number 4 and the circle id as an Int here.
        // toFilterMemberActivity sends businessType as a string.
        intent.putExtra("businessType", 4)
        intent.putExtra("extra_id", id)
        startActivity(intent)

    }

    fun toPersonHomeInfoActivity(userId: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    fun getCircleMembers(type: Int) {
        // This loader never resets the page. Starting from 0, the first call asks for page 1, and
        // every later call asks for the next page, including pages left behind by the other
        // loaders.
        page += 1
        model.getCircleUsers(page, type, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, UserBean::class.java)
                if (base != null) {
                    // UserBean and CircleListBean hold code as an Int, so they are compared with
                    // 200. BaseMessageBean is compared with the string "200".
                    if (base.code != 200) {
                        ToastUtils.show(base.msg)
                        return
                    }
                    // Code 0 is also what commitComment sends after a successful post. The payload
                    // differs, so the receiving view has to know which call it made.
                    view.updateView(getMessage(0, base.users))
                }
            }
        })


    }

    fun toMomentDetailActivity(item: CircleItem) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, MomentDetailActivity::class.java)
            // The whole item is passed as JSON, so the detail screen starts from the list's copy
            // of the data.
            intent.putExtra("extra_event_info", GsonKit.objectToJson(item))
            startActivity(intent)
        }
    }

    fun getCircleList() {
        model.getCircleStatus(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, CircleListBean::class.java)
                if (base != null) {
                    if (base.code == 200) {
                        view.updateView(getMessage(1, base.circleList))
                    } else {
                        ToastUtils.show(base.msg)
                    }
                }
            }
        })
    }

    private fun toFilterMemberActivity() {
        if (!(UserManager.getInstance().accountVerify(view.rxContext))) {
            return
        }
        val intent = Intent(view.rxContext, LessFilterActivity::class.java)
        intent.putExtra("businessType", "circle")
        startActivity(intent)
    }

    private fun welcomeToyo() {
        if (!(UserManager.getInstance().accountVerify(view.rxContext))) {
            return
        }
        val intent = Intent(view.rxContext, WelcomeSettingActivity::class.java)
        intent.putExtra("title", "欢迎约步")
        intent.putExtra("switchContent", "欢迎圈子成员一起约步")
        startActivity(intent)
    }

    private fun toCircleSettingActivity() {
        val intent = Intent(view.rxContext, CircleSettingActivity::class.java)
        startActivity(intent)
    }


    /**
     * 加入圈子或者退出圈子
     */
    fun joinOrExitCircle(cids: String) {
        if (!(UserManager.getInstance().accountVerify(view.rxContext))) {
            return
        }
        // The same request serves both joining and leaving, for the given circle ids. On success
        // the view gets code 2 with an empty payload, the same code the list loaders use for
        // appending a page.
        model.joinCircle(cids, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                var base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                base?.let {
                    if (base.code == "200") {
                        view.updateView(getMessage(2, ""))
                    } else {
                        ToastUtils.show(base.msg)
                    }
                }
            }
        })
    }

}
