/*
 * Wraps the app's message, talent, event-wall, partner and walk-record server endpoints, with one
 * method for each request. Each method builds an EasyHttp GET or POST on a relative path, adds its
 * parameters and calls execute with the caller's callback. Results reach the caller only through
 * that callback: nothing is returned or stored. The class keeps no state of its own, and every
 * method except postTalentComment reads the session token from TokenManager at call time. Three
 * methods choose their endpoint from an argument: operateEvent, saveEvent and getEventListByType.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.model.HttpParams

import java.util.HashMap

import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager

/**
 * Has no fields, so its methods can be called in any order and from any instance; each call is a
 * separate request.
 */
class TalentPartnerApi : BaseModel() {
  //* 通知列表 */
   fun getMessageList(page: Int, easyCallBack: EasyCallBack<String>) {
        // type_id is always sent as the fixed value 16, so callers cannot ask for another type
        // through this method; page goes out as decimal text, for example 3 becomes "3".
        EasyHttp.get("message/message")
            .params("page", page.toString())
            .params("type_id", "16")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /*** 保存通知状态 */
    fun saveMessageStatus(msgId: String?, easyCallBack: EasyCallBack<String>) {
        // msgId is nullable and is handed to params as given, with no null check here.
        EasyHttp.get("message/saveMsgStatus")
            .params("message_id", msgId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /***
     * 达人广场
     */
    fun getSquareList(tuid: String, page: String, callBack: EasyCallBack<String>) {
        // tuid and page are already strings and are passed through without conversion or range
        // checks.
        EasyHttp.get("Talent/SquareList")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .params("page", page)
            .execute(callBack)
    }

    /**认证达人*/
    fun approveEventContent(content: String, easyCallBack: EasyCallBack<String>) {
        // The content text is sent as a parameter of a GET request, not in a POST body.
        EasyHttp.get("EventWall/Approve")
            .params("content", content)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /*** 达人活动列表 */
    fun getTalentEventList(tuid: String, page: String, callBack: EasyCallBack<String>) {
        // Takes the same tuid and page pair as getSquareList, on a different path.
        EasyHttp.get("Talent/EventList")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .params("page", page)
            .execute(callBack)
    }

    /*** 删除达人评论 */
    fun deleteTalentComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        // The comment id is sent under the key comment_id, the same key the like, detail and reply
        // methods use.
        EasyHttp.get("Talent/delTalentComment")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(easyCallBack)
    }

    /**活动详情*/
    fun getEventDetail(tid: String, easyCallBack: EasyCallBack<String>) {
        // The event is identified by tid here, while the partner event methods identify theirs by
        // event_id.
        EasyHttp.get("EventWall/EventShow")
            .params("token", TokenManager.getInstance().token)
            .params("tid", tid)
            .execute(easyCallBack)
    }

    /*** 点赞达人评论 */
    fun likeTalentComment(commentId: String, callBack: EasyCallBack<String>) {
        // Sends only the token and the comment id; nothing in this request says whether the
        // comment is being liked or unliked.
        EasyHttp.get("Talent/TalentCommentLike")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(callBack)
    }

    /*** 达人的关注列表 */
    fun getAttentionList(tuid: String, page: String, callBack: EasyCallBack<String>) {
        // Uses the same tuid and page parameters as the other talent list calls.
        EasyHttp.get("Talent/AttentionList")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .params("page", page)
            .execute(callBack)
    }

    /**
     * 屏蔽达人广场言论
     */
    fun shieldTalentContent(id: String, type: String, easyCallBack: EasyCallBack<String>) {
        // The content id goes out under the key cid, with type passed through unchanged.
        EasyHttp.get("Talent/TalentShield")
            .params("cid", id)
            .params("type", type)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /*** 点赞广场评论 */
    fun likeSquareComment(tid: String, type: String, easyCallBack: EasyCallBack<String>) {
        // Uses POST, unlike the talent like calls around it, which use GET.
        EasyHttp.post("square/likeSquareComment")
            .params("tid", tid)
            .params("type", type)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /*** 活动申请、取消、删除 */
    fun operateEvent(tid: String, handleType: Int, easyCallBack: EasyCallBack<String>) {
        // Starts at the apply endpoint and only swaps it for handleType 1 or 2.
        var url = "EventWall/ApplyEvent"
        // Any other value, such as 0 or 5, matches no branch and keeps EventWall/ApplyEvent.
        when (handleType) {
            // handleType 1 selects the cancel endpoint, for example operateEvent("9", 1, cb).
            1 -> url = "EventWall/outEvent"
            // handleType 2 selects the delete endpoint, and tid and token are still sent the same
            // way.
            2 -> url = "EventWall/delEvent"
        }
        EasyHttp.get(url)
            .params("token", TokenManager.getInstance().token)
            .params("tid", tid)
            .execute(easyCallBack)
    }

    /*** 发布活动 */
    fun saveEvent(
        tId: String?,
        title: String,
        intro: String,
        place: String,
        caption: String?,
        startTime: Long,
        endTime: Long,
        imgUrls: String,
        easyCallBack: EasyCallBack<String>
    ) {
        // Collects the fields in an HttpParams first, so the optional fields can be left out
        // before the request is built.
        val params: HttpParams = HttpParams()
        params.put("token", TokenManager.getInstance().token)
        params.put("title", title)
        // intro is sent under the key subject.
        params.put("subject", intro)
        params.put("place", place)
        // Both times are converted to decimal strings with no unit change, so 42L is sent as "42".
        params.put("starttime", startTime.toString())
        params.put("endtime", endTime.toString())
        params.put("img", imgUrls)
        // caption is sent under the key phone, and only when it is not null.
        caption?.let { params.put("phone", caption) }
        // tid is added only for an existing event, which keeps it out of create requests.
        tId?.let { params.put("tid", tId) }
        // A null tId sends the request to initiateEvent without a tid, and a non-null tId sends it
        // to editEvent with that tid; both are GET requests.
        EasyHttp
            .get(if (tId == null) "EventWall/initiateEvent" else "EventWall/editEvent")
            .params(params)
            .execute(easyCallBack)
    }

    /*** 发表达人评论 */
    fun postTalentComment(reqMap: HashMap<String, String>, easyCallBack: EasyCallBack<String>) {
        // No token is added here, so whatever reqMap holds, converted by EasyHttpUtils, is the
        // entire parameter set; the token is sent only if the map contains it.
        EasyHttp.get("Talent/TalentComment")
            .params(EasyHttpUtils.getParamsFromMap(reqMap))
            .execute(easyCallBack)
    }

    /** 回复达人动态评论 */
    fun replyToTalentComment(commentId: String, content: String, pid: String, easyCallBack: EasyCallBack<String>) {
        // pid is passed through unchanged, next to the comment id and the content.
        EasyHttp.get("Talent/TalentReply")
            .params("content", content)
            .params("comment_id", commentId)
            .params("pid", pid)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /*** 获取达人评论回复列表*/
    fun getTalentReplyList(commentId: String, page: String, easyCallBack: EasyCallBack<String>) {
        // pagenum is fixed at "20" here, while getTalentCommentList lets the caller choose it.
        EasyHttp.get("Talent/TalentReplyList")
            .params("comment_id", commentId)
            .params("page", page)
            .params("pagenum", "20")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**删除达人回复 */
    fun deleteTalentReply(reply_id: String, callBack: EasyCallBack<String>) {
        // The parameter name reply_id is also the key sent to the server.
        EasyHttp.get("Talent/delTalentReply")
            .params("token", TokenManager.getInstance().token)
            .params("reply_id", reply_id)
            .execute(callBack)
    }

    /** 点赞回复**/
    fun likeTalentReply(reply_id: String, easyCallBack: EasyCallBack<String>) {
        // Like likeTalentComment, this sends only an id and the token, with no like or unlike
        // flag.
        EasyHttp.get("Talent/TalentReplyLike")
            .params("reply_id", reply_id)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /** 获取活动列表 TYPE符合 */
    fun getEventListByType(type: Int, tId: Int, easyCallBack: EasyCallBack<String>) {
        // type 0 selects EventWall/EventList and type 2 selects Talent/UserList; every other
        // value, 1 included, falls to EventWall/MyApplyEvent.
        val url = when (type) {
            0 -> "EventWall/EventList"
            2 -> "Talent/UserList"
            else -> "EventWall/MyApplyEvent"
        }
        // The value passed as tId is sent under the key page, so tId = 3 sends page "3".
        EasyHttp.get(url)
            .params("token", TokenManager.getInstance().token)
            .params("page", tId.toString())
            .execute(easyCallBack)
    }

    /*** 获取达人评论列表 */
    fun getTalentCommentList(tuid: String, page: String, pageNum: String, callBack: EasyCallBack<String>) {
        // The page size comes from the caller as a string under pagenum.
        EasyHttp.get("Talent/TalentCommentList")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .params("page", page)
            .params("pagenum", pageNum)
            .execute(callBack)
    }

    /** * 获取评论详情 */
    fun getTalentCommentDetail(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("Talent/TalentCommentShow")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }


    /*** 获取用户卡片 */
    fun getUserCard(tuid: String, callBack: EasyCallBack<String>) {
        EasyHttp.get("Talent/UserCard")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid)
            .execute(callBack)
    }

    /***
     * 合伙人申请表达列表
     */
    fun getMyPartnerApplies(page: String, easyCallBack: EasyCallBack<String>) {
        // Partner calls use the lowercase partner/ path prefix and send only the token plus their
        // own ids or page.
        EasyHttp.get("partner/MyApply")
            .params("token", TokenManager.getInstance().token)
            .params("page", page)
            .execute(easyCallBack)
    }

    /***
     * 合伙人活动列表
     */
    fun getPartnerEventList(page: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("partner/EventList")
            .params("token", TokenManager.getInstance().token)
            .params("page", page)
            .execute(easyCallBack)
    }

    /***
     * 合伙人活动详情
     */
    fun getPartnerEventInfo(eventId: String, easyCallBack: EasyCallBack<String>) {
        // The event id goes out under event_id, the key the other partner event calls also use.
        EasyHttp.get("partner/eventInfo")
            .params("token", TokenManager.getInstance().token)
            .params("event_id", eventId)
            .execute(easyCallBack)
    }

    /***
     * 合伙人活动评论
     */
    fun getPartnerEventComments(eventId: String, page: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("partner/eventcommentList")
            .params("token", TokenManager.getInstance().token)
            .params("event_id", eventId)
            .params("page", page)
            .execute(easyCallBack)
    }

    /***
     * 合伙人活动评论回复列表
     */
    fun getPartnerEventReplies(comment_id: String, page: String, easyCallBack: EasyCallBack<String>) {
        // comment_id and page are passed through unchanged, with no page size sent.
        EasyHttp.get("partner/eventReply")
            .params("comment_id", comment_id)
            .params("page", page)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /***
     * 合伙人活动评论详情
     */
    fun getPartnerEventCommentDetail(commentId: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.get("partner/eventCommentShow")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }

    /**
     * 点赞合伙人活动评论
     */
    fun likePartnerEventComment(commentId: String, easyCallBack: EasyCallBack<String>) {
        // Sends only the comment id and the token, the same shape as likeTalentComment.
        EasyHttp.get("partner/eventCommentLike")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(easyCallBack)
    }

    /**
     * 屏蔽合伙人活动评论
     */
    fun shieldPartnerContent(cid: String, type: String, easyCallBack: EasyCallBack<String>) {
        // cid and type are sent with the same keys as shieldTalentContent, but on the partner
        // path.
        EasyHttp.get("partner/shield")
            .params("token", TokenManager.getInstance().token)
            .params("cid", cid)
            .params("type", type)
            .execute(easyCallBack)
    }

    /*** 回复评论 */
    fun postPartnerEventComment(
        content: String,
        eventId: String,
        pid: String,
        image: String,
        video: String,
        easyCallBack: EasyCallBack<String>
    ) {
        // All six parameters are always sent, so empty image or video strings still go out as keys
        // with empty values.
        EasyHttp.get("partner/eventComment")
            .params("token", TokenManager.getInstance().token)
            .params("content", content)
            .params("event_id", eventId)
            .params("pid", pid)
            .params("img", image)
            .params("video", video)
            .execute(easyCallBack)
    }

    /*** 删除合伙人活动评论 */
    fun deletePartnerEventComment(commentId: String?, easyProgressCallBack: EasyProgressCallBack<String>) {
        // This is the only method that takes an EasyProgressCallBack instead of an EasyCallBack;
        // commentId may be null and is passed on unchecked.
        EasyHttp.get("partner/deleventComment")
            .params("token", TokenManager.getInstance().token)
            .params("comment_id", commentId)
            .execute(easyProgressCallBack)
    }

    /*** 群发自定义消息 */
    fun sendGroupMessage(content: String, easyCallBack: EasyCallBack<String>) {
        // Sent as POST, and the content text is passed on as given.
        EasyHttp.post("talent/GroupMsg")
            .params("token", TokenManager.getInstance().token)
            .params("content", content)
            .execute(easyCallBack)
    }

    /***
     * 关注达人
     */
    fun followTalent(uid: String, easyCallBack: EasyCallBack<String>) {
        // The uid argument is sent under the key tuid.
        EasyHttp.post("Talent/Attention")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", uid)
            .execute(easyCallBack)
    }

    /*** 约伴备案：与 tuid 在 place、time（秒）约伴，type 为备案类型 */
    fun addYuebanRecord(tuid: String?, place: String, time: String?, type: String, easyCallBack: EasyCallBack<String>) {
        // A null tuid or time is replaced by an empty string, so the tuid and starttime keys are
        // always present; for example, addYuebanRecord(null, "park", null, "1", cb) sends tuid ""
        // and starttime "".
        EasyHttp.post("walk/addRecord")
            .params("token", TokenManager.getInstance().token)
            .params("tuid", tuid ?: "")
            .params("place", place)
            .params("starttime", time ?: "")
            .params("type", type)
            .execute(easyCallBack)
    }

    /*** 约伴备案列表 */
    fun getYuebanRecords(page: Int, easyCallBack: EasyCallBack<String>) {
        // The page number is converted from Int to its decimal text.
        EasyHttp.get("walk/recordList")
            .params("token", TokenManager.getInstance().token)
            .params("page", page.toString())
            .execute(easyCallBack)
    }

    /*** 开启或关闭授权定位，返回新的状态 */
    fun switchRecordPosition(easyCallBack: EasyCallBack<String>) {
        // Sends nothing but the token, with no on or off flag, so the caller cannot pick the
        // target state in this request.
        EasyHttp.post("walk/recordPosition")
            .params("token", TokenManager.getInstance().token)
            .execute(easyCallBack)
    }
}
