package unnamed

import android.content.DialogInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentPostEvent
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.tools.app.TokenManager
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Presenter of an audio topic (AudioDetailActivity) and of its pay screen (AudioDetailPayActivity):
 * 1 the topic (AudioDataBean), 7 a comment was posted, 8 a WeChat order (WechatData), 9 an Alipay
 * order (AliData), 10 paid from the coin balance. bizType is the pay screen's business type
 * (0 an audio topic, 1 a course package).
 */
class AudioDetailPresenter(view: IView) : BasePresenter<Any>(view) {

    private class Answer<T>(val code: String?, val msg: String?, val data: T?)

    private var commentDialog: CommentDialogFragment? = null
    private var commentAid = ""
    private var replyTo: String? = null

    private fun <T> get(route: String, params: Map<String, String?>, type: TypeToken<Answer<T>>, onOk: (T?) -> Unit) {
        val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
        params.forEach { (k, v) -> call.params(k, v ?: "") }
        call.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer: Answer<T>? = try {
                    Gson().fromJson(result, type.type)
                } catch (e: RuntimeException) {
                    ToastUtils.show(e.message ?: e.toString())
                    return
                }
                if (answer?.code == "200") onOk(answer.data) else ToastUtils.show(answer?.msg)
            }
        })
    }

    fun loadDetail(aid: String) {
        get("Audio/getAudioInfo", mapOf("aid" to aid), object : TypeToken<Answer<AudioDataBean>>() {}) {
            it?.let { bean -> view.updateView(getMessage(1, bean)) }
        }
    }

    /** Opens the comment input for the topic, or for an answer to one comment (replyTo). */
    fun showCommentDialog(aid: String, replyTo: String?, onDismiss: (DialogInterface?) -> Unit) {
        commentAid = aid
        this.replyTo = replyTo
        EventBus.getDefault().register(this)
        commentDialog = CommentDialogFragment.newInstance(false)
        commentDialog?.setOnDismissListener {
            EventBus.getDefault().unregister(this)
            onDismiss(it)
        }
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
    }

    @Subscriber(tag = "comment_post")
    fun onCommentPost(event: CommentPostEvent) {
        get("Audio/addComment", mapOf("aid" to commentAid, "comment_id" to replyTo, "content" to event.content),
            object : TypeToken<Answer<Any>>() {}) {
            commentDialog?.dismissAllowingStateLoss()
            view.updateView(getMessage(7, null))
        }
    }

    fun payByAlipay(aid: String, bizType: Int) {
        get("Audio/pay", mapOf("aid" to aid, "pay_type" to "alipay", "biz_type" to bizType.toString()),
            object : TypeToken<Answer<AliData>>() {}) { it?.let { order -> view.updateView(getMessage(9, order)) } }
    }

    fun payByWechat(aid: String, bizType: Int) {
        get("Audio/pay", mapOf("aid" to aid, "pay_type" to "wechat", "biz_type" to bizType.toString()),
            object : TypeToken<Answer<WechatData>>() {}) { it?.let { order -> view.updateView(getMessage(8, order)) } }
    }

    /** Pays with the user's coins; the server takes them only when the balance covers the price. */
    fun payByBalance(aid: String, bizType: Int) {
        get("Audio/balancePay", mapOf("aid" to aid, "biz_type" to bizType.toString()),
            object : TypeToken<Answer<Any>>() {}) { view.updateView(getMessage(10, null)) }
    }

    /** On the bus only while its comment dialog is open (showReplyDialog/showCommentDialog). */
    override fun useEventBus() = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        commentDialog?.dismissAllowingStateLoss()
    }
}
