/*
 * Turns the event screens' taps and loads into EventModel requests and hands the parsed answers
 * back to the view as numbered messages through updateView, or opens other screens with Intents
 * that carry ids or items serialized to JSON. Each paged loader moves its page counter with
 * nextPage before it sends the request. The answer is then parsed with GsonKit into a bean whose
 * code decides between a message and a toast. Comments follow a fixed order: showCommentInput
 * keeps the dialog in commentDialog, postComment uploads any media first, and onCommentPosted
 * closes the dialog and reloads page one. Sign-up answers from pay and applyWithForm both go
 * through onApplyResult, which either starts the payment SDK or sends message 3 directly.
 */
package com.umeng.pro

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.UsersActivity
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.MediaMomentAdapter
import com.elsanex.toyo.function.event.bean.Data
import com.elsanex.toyo.function.event.pop.EventCasePopup
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.bean.NormalCommentBean
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.event.view.ActDetailActivity
import com.elsanex.toyo.function.event.view.CustomActApplyActivity
import com.elsanex.toyo.function.event.view.EventCommentReplyActivity
import com.elsanex.toyo.function.event.view.EventFragment
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.TuodanClubActivity
import com.elsanex.toyo.function.selfwalking.view.YuebuCommunityActivity
import com.elsanex.toyo.function.sport.view.OutdoorSportActivity
import com.elsanex.toyo.function.sport.view.TreasureHuntActivity
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.CommonCaseCallBack
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import com.zhouyou.http.exception.ApiException

/**
 * Presenter of the event screens: the event lists, one event's page with its comments, media and
 * invite moments, the reply page, sign-up and my events. Lists go to the view as message 1 (first
 * page) and 2 (next page); every list has its own page counter.
 */
class EventPresenter(view: IView) : BasePresenter<EventModel>(view) {

    /**
     * Shared by both loadData overloads, loadJoinedEvents and loadHikingRaces, so these four
     * loaders advance one counter. Each counter starts at 1, and a refresh sets it back to 1.
     */
    private var listPage = 1
    /**
     * Moved by loadComments, which a successful comment post also calls with a refresh, so posting
     * resets it to 1.
     */
    private var commentPage = 1
    /**
     * Moved by loadReplies and sent to the model as a string; a successful reply resets it through
     * a reload.
     */
    private var replyPage = 1
    /**
     * Moved by loadMediaMoments; a successful postMediaMoment resets it through a reload.
     */
    private var mediaPage = 1
    /**
     * Moved by loadFriendMoments; deleting an invite moment resets it through a reload.
     */
    private var momentPage = 1
    /**
     * Moved only by loadMessages.
     */
    private var messagePage = 1
    /**
     * Set by showCommentInput and null until then, so the safe calls in onCommentPosted and
     * onDestroy do nothing before the input has been opened.
     */
    private var commentDialog: CommentDialogFragment? = null

    /** Menu of the category opened in EventActivity: tab names and their third-level ids. */
    private var menuNames: List<String> = emptyList()

    /**
     * The model is set here, before any request method can use it.
     */
    init {
        model = EventModel()
    }

    /**
     * Returns the page to request: with isRefresh it is always 1, otherwise the old value plus
     * one. For example, page 3 becomes 4, and a refresh on page 3 gives 1. Callers store the
     * result before the request goes out, so the counter moves whatever the answer turns out to
     * be.
     */
    private fun nextPage(page: Int, isRefresh: Boolean) = if (isRefresh) 1 else page + 1

    /** Sends a list page as message 1 (refresh) or 2 (more) once the reply parsed as code 200. */
    private fun <T> sendPage(result: String, isRefresh: Boolean, rows: (String) -> List<T>?) {
        // Only code and msg are read at this point; the same raw string is parsed again by rows
        // into the list's own bean type.
        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
        // An unparsable answer gets no toast, while a parsed non-200 answer shows its msg. In both
        // cases the view still gets message 1 or 2 with an empty list.
        if (bean == null || bean.code != "200") {
            bean?.let { ToastUtils.show(it.msg) }
            view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList<T>()))
            return
        }
        // rows returns null when the answer has no data, and that becomes an empty list; the rows
        // are copied into a new ArrayList before sending.
        val list = ArrayList<T>(rows(result) ?: emptyList())
        view.updateView(getMessage(if (isRefresh) 1 else 2, list))
    }

    /**
     * The row parser for all five HomeItemBean lists below: it parses the whole answer as
     * EventListBean and keeps its data.
     */
    private fun homeItems(result: String): List<HomeItemBean>? =
            GsonKit.jsonToBean(result, EventListBean::class.java)?.data

    /** The event lists answer {code, msg, data: [HomeItemBean]}. */
    class EventListBean(val code: String = "", val msg: String = "", val data: List<HomeItemBean>? = null)

    /** The event menu answers {code, msg, data: [{threeid, name}]}. */
    class EventMenuBean(val code: String = "", val msg: String = "", val data: List<MenuItem>? = null) {
        /**
         * threeid is used both to build each tab's EventFragment and to find the tab that
         * loadEventMenu should select.
         */
        class MenuItem(val threeid: String = "", val name: String = "")
    }

    /**
     * Answer of the event-info request; its data goes to the view as message 0 in loadEventInfo.
     */
    class EventInfoBean(val code: String = "", val msg: String = "", val data: Data? = null)

    /**
     * Answer of the invite-moment list parsed in loadFriendMoments.
     */
    class MomentListBean(val code: String = "", val msg: String = "", val data: List<Moment>? = null)

    // ---------------------------------------------------------------- event lists

    /** One tab of a category (EventFragment): events of secId/threeId. */
    fun loadData(secId: String, threeId: String, isRefresh: Boolean) {
        /**
         * The category and tab ids are passed through unchanged; only the page comes from the
         * shared listPage.
         */
        listPage = nextPage(listPage, isRefresh)
        model.loadEventListByCategory(secId, threeId, listPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                // Each callback in this class calls the base onSuccess before parsing the answer
                // itself.
                super.onSuccess(result)
                sendPage(result, isRefresh) { homeItems(it) }
            }
        })
    }

    /** All events of one menu (EventInfoFragment). */
    fun loadData(secId: String, isRefresh: Boolean) {
        listPage = nextPage(listPage, isRefresh)
        model.loadEventList(secId, listPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                sendPage(result, isRefresh) { homeItems(it) }
            }
        })
    }

    /** The events the user signed up for. */
    fun loadJoinedEvents(isRefresh: Boolean) {
        listPage = nextPage(listPage, isRefresh)
        model.loadMyEvents(listPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                sendPage(result, isRefresh) { homeItems(it) }
            }
        })
    }

    /** The hiking races the user signed up for. */
    fun loadHikingRaces(isRefresh: Boolean) {
        listPage = nextPage(listPage, isRefresh)
        model.loadMyGames(listPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                sendPage(result, isRefresh) { homeItems(it) }
            }
        })
    }

    /** Activity messages of the message centre. */
    fun loadMessages(isRefresh: Boolean) {
        messagePage = nextPage(messagePage, isRefresh)
        model.loadMessages(messagePage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                sendPage(result, isRefresh) { homeItems(it) }
            }
        })
    }

    /** Marks one activity message read and hides its badge. */
    fun markMessageRead(badge: TextView, messageId: String?) {
        model.markMessageStatus(messageId, UnreadCountCallBack(badge))
    }

    /**
     * Opens an event the way the lists do: a "link" event as a web page, an event without a
     * comment template in the old page, the others in the new one.
     */
    fun openItem(item: HomeItemBean) {
        // A "link" item never reaches the event pages; its url goes under the key "extr_url",
        // spelled as the web page reads it.
        if (item.from_type == "link") {
            val intent = Intent(view.rxContext, WebPageActivity::class.java)
            intent.putExtra("extr_url", item.url)
            intent.putExtra("extra_title", item.title)
            startActivity(intent)
            return
        }
        // actType 0 selects OldActActivity and every other value selects MainActActivity. The
        // whole item travels as JSON under "extra_event_url".
        val target = if (item.actType == 0) OldActActivity::class.java else MainActActivity::class.java
        val intent = Intent(view.rxContext, target)
        intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
        startActivity(intent)
    }

    /**
     * Kept as a second name for openItem, so every list click opens the same way.
     */
    fun clickItem(item: HomeItemBean) = openItem(item)

    /**
     * A third name for openItem, with the same routing.
     */
    fun openItemDetail(item: HomeItemBean) = openItem(item)

    /**
     * Loads the menu of category secId. The tabs arrive as message 0 (fragments in obj, names as
     * JSON); the tab of thirdId is then selected with message 3.
     */
    fun loadEventMenu(secId: String, thirdId: String?) {
        model.loadEventMenu(secId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A missing or non-200 answer only toasts, and menuNames keeps its old value, so
                // showMoreMenu still uses the previous names.
                val bean = GsonKit.jsonToBean(result, EventMenuBean::class.java)
                if (bean == null || bean.code != "200") {
                    bean?.let { ToastUtils.show(it.msg) }
                    return
                }
                val items = bean.data ?: emptyList()
                // The names keep the order of the fragments, so the index of a name in menuNames
                // is the index of its tab.
                menuNames = items.map { it.name }
                // One EventFragment is built for each menu entry, from this category's secId and
                // the entry's threeid.
                val fragments = items.map { EventFragment.create(secId, it.threeid) }.toMutableList()
                val message = getMessage(0, fragments)
                // Message 0 carries two payloads: the fragment list as obj and the tab names as a
                // JSON array in json.
                message.json = GsonKit.objectToJson(menuNames)
                view.updateView(message)
                // indexOfFirst gives -1 when thirdId is null or matches no entry, and then no
                // message 3 is sent. For example, threeids a, b, c with thirdId "b" send message 3
                // with index 1.
                val index = items.indexOfFirst { it.threeid == thirdId }
                if (index >= 0) {
                    view.updateView(getMessage(3, index))
                }
            }
        })
    }

    /** Shows all tab names in a grid; picking one selects its tab (message 3). */
    fun showMoreMenu(anchor: View, currentItem: Int) {
        // Stays inert until loadEventMenu has filled menuNames.
        if (menuNames.isEmpty()) return
        val popup = CityPopup(view.rxContext, -1, -1)
        // The current tab's name is passed as the selected entry; a currentItem outside the names'
        // range passes "".
        popup.setData(menuNames, menuNames.getOrElse(currentItem) { "" }, object : CommonCaseCallBack {
            override fun onSuccess(key: String) {
                // The picked name is mapped back to its tab index; for names x, y, z, picking "z"
                // sends message 3 with 2.
                view.updateView(getMessage(3, menuNames.indexOf(key)))
            }
        })
        popup.showPopupWindow(anchor)
    }

    // ---------------------------------------------------------------- one event

    /** Introduction and member avatars of the event, as message 0. */
    fun loadEventInfo(eventid: String) {
        model.loadEventInfo(eventid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, EventInfoBean::class.java)
                // Only a 200 answer that has data sends message 0; any other answer is ignored
                // silently, with no toast.
                if (bean?.code == "200" && bean.data != null) {
                    view.updateView(getMessage(0, bean.data))
                }
            }
        })
    }

    fun showActDetail(item: HomeItemBean) {
        val intent = Intent(view.rxContext, ActDetailActivity::class.java)
        intent.putExtra("extra_data", GsonKit.objectToJson(item))
        startActivity(intent)
    }

    fun showMembers(eventid: String) {
        val intent = Intent(view.rxContext, UsersActivity::class.java)
        intent.putExtra("extra_id", eventid)
        intent.putExtra("extra_title", "活动成员列表")
        // TYPE_EVENT tells UsersActivity that extra_id is an event id.
        intent.putExtra("extra_business_type", UsersActivity.TYPE_EVENT)
        startActivity(intent)
    }

    fun openUserPage(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    /** Comments of the event: message 1 for the first page, 2 for the next. */
    fun loadComments(eventid: String, isRefresh: Boolean) {
        commentPage = nextPage(commentPage, isRefresh)
        model.loadEventComments(eventid, commentPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, NormalCommentsBean::class.java)
                // No code check here: an answer without data still sends message 1 or 2 with an
                // empty list.
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(bean?.data ?: emptyList<NormalComment>())))
            }
        })
    }

    /** Photo and video moments of the event: message 5 for the first page, 6 for the next. */
    fun loadMediaMoments(eventid: String, isRefresh: Boolean) {
        mediaPage = nextPage(mediaPage, isRefresh)
        // Media moments use the comment-list route and the same NormalCommentsBean parsing as the
        // comments, under their own counter and messages 5 and 6.
        model.loadCommentList(eventid, mediaPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, NormalCommentsBean::class.java)
                view.updateView(getMessage(if (isRefresh) 5 else 6, ArrayList(bean?.data ?: emptyList<NormalComment>())))
            }
        })
    }

    /** Invite moments of the event: message 3 for the first page, 4 for the next. */
    fun loadFriendMoments(eventid: String, isRefresh: Boolean) {
        momentPage = nextPage(momentPage, isRefresh)
        model.loadInviteList(eventid, momentPage, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, MomentListBean::class.java)
                // Same shape as the comment loaders, but the rows are parsed as Moment and sent
                // under messages 3 and 4.
                view.updateView(getMessage(if (isRefresh) 3 else 4, ArrayList(bean?.data ?: emptyList<Moment>())))
            }
        })
    }

    /** Opens the comment input; the text comes back through the "comment_post" event. */
    fun showCommentInput(onDismissListener: DialogInterface.OnDismissListener) {
        // Each call makes a new dialog and replaces the reference, so later dismissals reach only
        // the newest one.
        commentDialog = CommentDialogFragment.newInstance()
        commentDialog?.setOnDismissListener(onDismissListener)
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
    }

    /** Posts a text comment; on success the input closes and the first page reloads. */
    fun postComment(eventid: String, content: String) {
        // A text-only comment sends null for both the image and the video address.
        model.postComment(eventid, content, null, null, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                onCommentPosted(eventid, result)
            }
        })
    }

    /** Uploads the picked picture (16) or video (17), then posts the comment with its address. */
    fun postComment(eventid: String, content: String, mediaType: Int, mediaPath: String) {
        // The comment is posted only from the upload's onSuccess, whose result is the uploaded
        // file's address.
        HttpOssManager.uploadFile(view.rxContext, mediaPath, object : SimBaseCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Type 16 puts the address in img and type 17 in video. Any other type leaves both
                // null, and the text is posted without the media.
                val img = if (mediaType == CommentDialogFragment.TYPE_IMAGE) result else null
                val video = if (mediaType == CommentDialogFragment.TYPE_VIDEO) result else null
                model.postComment(eventid, content, img, video, object : EasyCallBack<String>() {
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        onCommentPosted(eventid, t)
                    }
                })
            }
        })
    }

    /**
     * Shared answer handling for both postComment variants. On 200 the dialog closes, allowing
     * state loss, and loadComments reloads page 1. Otherwise the dialog stays open with its
     * progress bar hidden, and the server's msg is shown.
     */
    private fun onCommentPosted(eventid: String, result: String) {
        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
        if (bean?.code == "200") {
            commentDialog?.dismissAllowingStateLoss()
            loadComments(eventid, true)
        } else {
            commentDialog?.hideProgressBar()
            bean?.let { ToastUtils.show(it.msg) }
        }
    }

    /** Posts a picture (16) or video (17) moment to a video-style event. */
    fun postMediaMoment(eventid: String, mediaType: Int, mediaPath: String) {
        // Same upload-then-post order as the media comment, but through addComment, which sends no
        // text.
        HttpOssManager.uploadFile(view.rxContext, mediaPath, object : SimBaseCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val img = if (mediaType == CommentDialogFragment.TYPE_IMAGE) result else null
                val video = if (mediaType == CommentDialogFragment.TYPE_VIDEO) result else null
                model.addComment(eventid, img, video, object : EasyCallBack<String>() {
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                        // The server's msg is shown on success and on failure alike; only a 200
                        // reloads the first page of media moments.
                        bean?.let { ToastUtils.show(it.msg) }
                        if (bean?.code == "200") loadMediaMoments(eventid, true)
                    }
                })
            }
        })
    }

    /** Posts an invite text for the event: message 1 on success, 2 otherwise. */
    fun postMoment(eventid: String, content: String) {
        model.addInvite(eventid, content, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                // Success and failure are told apart only by message number, 1 or 2, each with an
                // empty string.
                if (bean?.code == "200") {
                    view.updateView(getMessage(1, ""))
                } else {
                    bean?.let { ToastUtils.show(it.msg) }
                    view.updateView(getMessage(2, ""))
                }
            }

            // A transport error also ends as message 2, after the base handling and a toast of the
            // exception's message.
            override fun onError(e: ApiException?) {
                super.onError(e)
                ToastUtils.show(e?.message ?: "")
                view.updateView(getMessage(2, ""))
            }
        })
    }

    /** Child clicks of a comment row: like, delete, author, reward, gift, picture and video. */
    fun onCommentChildClick(clickView: View, adapter: CommentAdapter, position: Int) {
        // A position the adapter has no item for ends the click with no action.
        val item = adapter.getItem(position) ?: return
        when (clickView.id) {
            // CommentLikeCallback gets the item, adapter and position, so it can update that row
            // itself.
            R.id.iv_praise -> model.likeEventComment(item.comment_id, CommentLikeCallback(item, adapter, position))
            R.id.tv_del -> deleteComment(adapter, position)
            R.id.new_img -> openUserPage(item.uid)
            // Both the reply button and the comment text open the reply page of this comment.
            R.id.toReply, R.id.new_content -> replyComment(item.comment_id)
            // Prop type 2 opens the reward dialog; the gift button below uses type 1 with the same
            // author data.
            R.id.ibReward -> showRewardDialog(item.uid, item.username, 2)
            R.id.ibSendGift -> showRewardDialog(item.uid, item.username, 1)
            // The picture is shown by the view through message 100, not opened here.
            R.id.ivImage -> showImage(clickView, item.imgInfo.img)
            R.id.ivVideo -> playVideo(item.videoInfo.videoUrl, item.videoInfo.videoImg)
        }
    }

    private fun deleteComment(adapter: CommentAdapter, position: Int) {
        // The item is read again from the adapter at the same position to get its comment id.
        val item = adapter.getItem(position) ?: return
        model.deleteEventCommentWithProgress(item.comment_id,
                object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                        if (bean?.code == "200") {
                            // On 200 only that row is removed from the adapter; the list is not
                            // reloaded.
                            adapter.remove(position)
                        } else {
                            bean?.let { ToastUtils.show(it.msg) }
                        }
                    }
                })
    }

    /** Long press on a comment: block or report its author, or copy the text. */
    fun onCommentLongClick(posView: View, adapter: CommentAdapter, position: Int) {
        val item = adapter.getItem(position) ?: return
        val popup = EventCasePopup(view.rxContext, -1, -1)
        // The popup is set up with the comment, its position, the "event_comm" kind and true.
        popup.setComment(item, position, "event_comm", true)
        popup.showPopupWindow()
    }

    /** Opens the reply page of one comment. */
    fun replyComment(commentId: String) {
        val intent = Intent(view.rxContext, EventCommentReplyActivity::class.java)
        intent.putExtra("extra_id", commentId)
        startActivity(intent)
    }

    /** Child clicks of a media moment: like, delete, author, picture and video. */
    fun onMediaMomentChildClick(clickView: View, item: NormalComment, adapter: MediaMomentAdapter, position: Int) {
        when (clickView.id) {
            // MomentLikeCallback gets the item, adapter and position, in the same way as the
            // comment like above.
            R.id.llLike -> model.likeComment(item.comment_id, MomentLikeCallback(item, adapter, position))
            R.id.tvDelete -> model.deleteComment(item.comment_id, object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    // A deleted media moment is removed from the adapter in place; a refused
                    // delete only toasts.
                    if (bean?.code == "200") adapter.remove(position) else bean?.let { ToastUtils.show(it.msg) }
                }
            })
            R.id.llUserInfo -> openUserPage(item.uid)
            R.id.ivImage -> showImage(clickView, item.imgInfo.img)
            R.id.flVideo -> playVideo(item.videoInfo.videoUrl, item.videoInfo.videoImg)
        }
    }

    /** Child clicks of an invite moment: delete one's own, or report another's. */
    fun onMomentChildClick(clickView: View, eventid: String, moment: Moment) {
        when (clickView.id) {
            R.id.tvDelete -> model.deleteInvite(moment.tid, object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    // Unlike the comment deletes, an invite delete reloads the first page of
                    // invite moments.
                    if (bean?.code == "200") loadFriendMoments(eventid, true) else bean?.let { ToastUtils.show(it.msg) }
                }
            })
            // The report popup opens only when UserManager's accountVerify returns true for this
            // screen.
            R.id.ibMore -> if (UserManager.getInstance().accountVerify(view.rxContext)) {
                val popup = EventCasePopup(view.rxContext, -1, -1)
                // The moment is wrapped as a NormalComment for the shared popup: tid as comment id
                // and subject as content, with position 0 and the "event_invite" kind.
                popup.setComment(NormalComment(comment_id = moment.tid, uid = moment.uid, content = moment.subject), 0, "event_invite")
                popup.showPopupWindow()
            }
        }
    }

    private fun showImage(clickView: View, img: String) {
        // Message 100 carries the tapped view as obj and the picture address in json.
        val message = getMessage(100, clickView)
        message.json = img
        view.updateView(message)
    }

    private fun playVideo(videoUrl: String, videoImg: String) {
        val intent = Intent(view.rxContext, VideoPlayActivity::class.java)
        intent.putExtra("extra_video_url", videoUrl)
        intent.putExtra("extra_video_image", videoImg)
        startActivity(intent)
    }

    private fun showRewardDialog(uid: String, nickname: String, propType: Int) {
        val bundle = Bundle()
        // prop_type, uid and nickname are the arguments RewardDialogFragment receives in its
        // Bundle.
        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        RewardDialogFragment.newInstance(bundle).show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }

    // ---------------------------------------------------------------- replies

    /** The comment shown on top of the reply page, as message 0. */
    fun loadCommentDetail(commentId: String) {
        model.loadCommentDetail(commentId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, NormalCommentBean::class.java)
                // This bean's code is compared with the number 200, while the other answers here
                // compare the string "200".
                if (bean?.code == 200) view.updateView(getMessage(0, bean.comment)) else bean?.let { ToastUtils.show(it.msg) }
            }
        })
    }

    /** Replies of one comment: message 1 for the first page, 2 for the next. */
    fun loadReplies(commentId: String, isRefresh: Boolean) {
        replyPage = nextPage(replyPage, isRefresh)
        // The reply page goes to the model as a string.
        model.loadReplies(commentId, replyPage.toString(), object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, EventReplyBean::class.java)
                // No code check: an answer without data sends message 1 or 2 with an empty list.
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(bean?.data ?: emptyList<EventReplyBean.MsgBean>())))
            }
        })
    }

    /** Opens the reply input under a comment. */
    fun showReplyPopup(commentId: String, onDismissListener: BasePopupWindow.OnDismissListener) {
        val popup = EventCommentReplyPopup(view.rxContext, -1, -1)
        // The popup gets the comment id and this presenter.
        popup.bindComment(commentId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    /** Sends a reply; on success the popup closes and the replies reload. */
    fun replyComment(commentId: String, content: String, popup: EventCommentReplyPopup) {
        model.replyToComment(commentId, content, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    // The popup closes first, then loadReplies reloads page 1 and resets
                    // replyPage.
                    popup.dismiss()
                    loadReplies(commentId, true)
                } else {
                    bean?.let { ToastUtils.show(it.msg) }
                }
            }
        })
    }

    /** Child clicks of a reply row: like, delete and author. */
    fun onReplyChildClick(clickView: View, adapter: com.elsanex.toyo.function.event.adapter.CommentReplyAdapter, position: Int) {
        val item = adapter.getItem(position) ?: return
        when (clickView.id) {
            R.id.iv_praise -> model.likeEventComment(item.comment_id, object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (bean?.code == "200") {
                        // The like state is flipped locally only after a 200. For example,
                        // userIsLike "1" with like "5" becomes "0" and "4", and userIsLike "0"
                        // with a missing or non-numeric like becomes "1" and "1".
                        val liked = item.userIsLike == "1"
                        item.userIsLike = if (liked) "0" else "1"
                        val count = (item.like?.toIntOrNull() ?: 0) + if (liked) -1 else 1
                        item.like = count.toString()
                        // The adapter's positions include its header rows, so the row to redraw is
                        // the data position plus headerLayoutCount.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                    // The server's msg is shown whether the like succeeded or not.
                    bean?.let { ToastUtils.show(it.msg) }
                }
            })
            R.id.tv_del -> model.deleteEventCommentWithProgress(item.comment_id,
                    object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                        override fun onSuccess(result: String) {
                            super.onSuccess(result)
                            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                            if (bean?.code == "200") adapter.remove(position) else bean?.let { ToastUtils.show(it.msg) }
                        }
                    })
            // A reply without uid opens the profile with an empty id.
            R.id.new_img -> openUserPage(item.uid ?: "")
        }
    }

    // ---------------------------------------------------------------- sign-up

    /**
     * Signs up for an event: the form page collects the member's details and, for a paid event,
     * the payment.
     */
    fun applyAct(item: HomeItemBean) {
        val intent = Intent(view.rxContext, CustomActApplyActivity::class.java)
        // The string flags of the item become booleans on the form page: need_sfz, gold_pay and
        // isLoveAct count as true only when equal to "1".
        intent.putExtra("nid", item.eventid)
        intent.putExtra("price", item.price)
        intent.putExtra("need_id_card", item.need_sfz == "1")
        intent.putExtra("pay_token", item.gold_pay == "1")
        intent.putExtra("title", item.title)
        intent.putExtra("is_love_act", item.isLoveAct == "1")
        intent.putExtra("extra_event_type", item.from_type)
        // The form page is told which screen opened it through the simple class name of the
        // current activity.
        intent.putExtra("fromWhere", view.rxContext.javaClass.simpleName)
        startActivity(intent)
    }

    /**
     * Sends a sign-up with its member cards (UserJoinActivity). A free event or coins ("gold")
     * settle on the server; "wx" and "zfb" go through the payment SDK with the order it returns.
     * Success is message 3.
     */
    fun pay(payType: String, url: String, params: Map<String, String>) {
        // The caller picks the route; the answer handling is the same as in applyWithForm.
        model.applyEvent(url, params, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                onApplyResult(result, payType)
            }
        })
    }

    /**
     * Sign-up from the form page (same answer handling as [pay]): coins ("gold") are paid on the
     * server; a free event or "wx"/"zfb" go through pay/newdopay.
     */
    fun applyWithForm(payType: String, params: HashMap<String, String>) {
        // The token and pay type are written into the caller's own map before it is sent.
        params["token"] = TokenManager.getInstance().token
        params["pay_type"] = payType
        val callBack = object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                onApplyResult(result, payType)
            }
        }
        // Only "gold" goes to payGold; every other pay type, a free event included, goes to
        // "pay/newdopay?".
        if (payType == "gold") {
            model.payGold(params, callBack)
        } else {
            model.applyEvent("pay/newdopay?", params, callBack)
        }
    }

    private fun onApplyResult(result: String, payType: String) {
        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
        // Any answer without code "200", including one that could not be parsed, ends here without
        // message 3.
        if (bean?.code != "200") {
            bean?.let { ToastUtils.show(it.msg) }
            return
        }
        // Only "wx" and "zfb" look for an order in the answer. For other types, and for a missing
        // order or a video_log of "1", the code falls through to message 3 at once. For example,
        // "wx" with video_log "1" sends message 3 without opening the SDK.
        if (payType == "wx" || payType == "zfb") {
            val payBean = GsonKit.jsonToBean(result, com.elsanex.toyo.function.professor.bean.PayBean::class.java)
            val data = payBean?.data
            if (data != null && data.video_log != "1") {
                val listener = object : me.valmetor.base.business.pay.JPay.JPayListener {
                    override fun onPayCancel() {
                        ToastUtils.show("支付取消")
                    }

                    override fun onPayError(errorCode: Int, errorMsg: String?) {
                        ToastUtils.show("支付失败！$errorMsg")
                    }

                    override fun onPaySuccess() {
                        // For an SDK payment, message 3 is sent only from this callback; a cancel
                        // or an error only toasts.
                        view.updateView(getMessage(3, ""))
                    }
                }
                if (payType == "wx") {
                    // The WeChat order fields from PayBean's data are passed to JPay as they are.
                    me.valmetor.base.business.pay.JPay.getIntance(view.rxContext).toWxPay(data.appid, data.partnerid,
                            data.prepayid, data.noncestr, data.timestamp, data.sign, listener)
                } else {
                    // Alipay takes the single orderInfo string from the same data.
                    me.valmetor.base.business.pay.JPay.getIntance(view.rxContext).toAliPay(data.orderInfo, listener)
                }
                return
            }
        }
        // This is reached by a successful free or coin sign-up, and by any "wx" or "zfb" answer
        // that the SDK branch above did not take.
        view.updateView(getMessage(3, ""))
    }

    /** Starts the race of a challenge event the user signed up for. */
    fun startChallenge(sportType: Int, eventid: String, coordinates: ArrayList<String>?) {
        val intent = Intent(view.rxContext, OutdoorSportActivity::class.java)
        intent.putExtra("sport_type", sportType)
        intent.putExtra("sport_event_Id", eventid)
        // The coordinate list is passed as is and may be null.
        intent.putStringArrayListExtra("sport_coordinates", coordinates)
        startActivity(intent)
    }

    /** Starts the treasure hunt of an event the user signed up for. */
    fun startTreasureHunt(eventid: String?, treasureHuntId: Int, coordinates: ArrayList<String>?) {
        val intent = Intent(view.rxContext, TreasureHuntActivity::class.java)
        intent.putExtra("eventId", eventid)
        intent.putExtra("treasureHuntId", treasureHuntId)
        intent.putStringArrayListExtra("coordinates", coordinates)
        startActivity(intent)
    }

    /** A community event is joined in the park's 约步 community. */
    fun joinCommunity(parkId: String) {
        val intent = Intent(view.rxContext, YuebuCommunityActivity::class.java)
        intent.putExtra("parkId", parkId)
        startActivity(intent)
    }

    /** Code 5: the square tab was selected, so this page closes onto it. */
    fun goToSquare() {
        // Only this screen closes; nothing else is changed.
        view.rxContext.finish()
    }

    /**
     * One-button notice used by all the sign-up refusals below; the button only dismisses it.
     */
    private fun showTip(message: String) {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("提示")
                .setMessage(message)
                .addAction("知道了") { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    fun showAreaLimitDialog() = showTip("该活动仅限活动所在城市的用户报名")

    fun showAlreadyAppliedDialog() = showTip("你已经报名过该活动了")

    fun showMemberFullDialog() = showTip("该活动报名人数已满")

    /**
     * count is inserted into the text as the maximum number of events in one time period.
     */
    fun showApplyLimitDialog(count: Int) = showTip("同一时间段最多只能报名${count}个活动")

    fun showNewUserLimitDialog() = showTip("该活动仅限新用户报名")

    fun showActExpiredDialog() = showTip("该活动已过期")

    /**
     * The event asks for something done elsewhere first; confirming returns to the main screen on
     * bottom tab [tabIndex].
     */
    fun showJumpTipDialog(tabIndex: Int) {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("提示")
                .setMessage("报名该活动前，请先完成相应的任务")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("去完成") { dialog, _ ->
                    dialog.dismiss()
                    // tabIndex is posted under the "show_bottom_tab" tag before this screen
                    // finishes, so it reaches that tag's subscribers first.
                    EventBus.getDefault().post(tabIndex, "show_bottom_tab")
                    view.rxContext.finish()
                }
                .create()
                .show()
    }

    /** A club event needs the 脱单 club membership. */
    fun showClubVipDialog() {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("提示")
                .setMessage("该活动仅限脱单俱乐部会员报名")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("去加入") { dialog, _ ->
                    dialog.dismiss()
                    // Confirming opens the club page; cancelling only dismisses.
                    startActivity(Intent(view.rxContext, TuodanClubActivity::class.java))
                }
                .create()
                .show()
    }

    /** A CP event needs the CP membership. */
    fun showCpVipDialog() {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("提示")
                .setMessage("该活动仅限CP会员报名")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("去开通") { dialog, _ ->
                    dialog.dismiss()
                    // The membership page is opened with extra_event_type "cp_vip".
                    startActivity(Intent(view.rxContext, com.elsanex.toyo.function.old.trends.view.CreateChatMemberActivity::class.java).putExtra("extra_event_type", "cp_vip"))
                }
                .create()
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A comment dialog still showing is closed after the base teardown; allowing state loss
        // lets the dismissal happen even after the activity's state has been saved.
        commentDialog?.dismissAllowingStateLoss()
    }
}
