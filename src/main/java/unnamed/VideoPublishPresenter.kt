/*
 * Chains three asynchronous steps by nesting callbacks: the cover upload's address starts the
 * video upload, whose address starts the post request. Each step runs only after the previous one
 * succeeded. An upload failure stops the chain there, shows a toast and sends code 1, so nothing
 * is posted with only part of its files. The activity is both the presenter's view and the
 * RxAppCompatActivity the uploads need.
 */
package unnamed

import com.elsanex.toyo.function.tuqu.view.VideoPublishActivity
import com.hjq.toast.ToastUtils
import com.umeng.pro.CommentDialogFragment
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * Publishes a video (VideoPublishActivity): uploads the cover, then the video, then sends the
 * post, which the server holds for content review (Videos/addVideo). The screen gets 2 when the
 * post went through (it closes), 1 when any step failed (the form stays filled in).
 */
class VideoPublishPresenter(private val activity: VideoPublishActivity) : BasePresenter<Any>(activity) {

    fun publishVideo(circleId: String?, menuId: String?, typeId: String?, title: String,
                     cover: String, video: String, duration: Long) {
        // The cover goes first, and its stored address becomes the poster parameter. A failed
        // cover upload therefore means the video is never uploaded.
        upload(CommentDialogFragment.TYPE_IMAGE, cover) { coverUrl ->
            upload(CommentDialogFragment.TYPE_VIDEO, video) { videoUrl ->
                EasyHttp.post("Videos/addVideo")
                    .params("token", TokenManager.getInstance().token)
                    .params("cid", circleId ?: "")
                    .params("menu_id", menuId ?: "")
                    .params("type_id", typeId ?: "")
                    .params("title", title)
                    .params("poster", coverUrl)
                    .params("video_url", videoUrl)
                    .params("duration", duration.toString())
                    .execute(object : EasyCallBack<String>() {
                        override fun onSuccess(result: String) {
                            super.onSuccess(result)
                            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                            ToastUtils.show(bean?.msg)
                            // Any code other than "200", or a bean that did not parse, sends 1;
                            // the server's msg is toasted in either case.
                            view.updateView(getMessage(if (bean?.code == "200") 2 else 1, null))
                        }

                        // A request error also ends the chain with 1, even though both files were
                        // already uploaded.
                        override fun onError(e: com.zhouyou.http.exception.ApiException?) {
                            ToastUtils.show(e?.message)
                            view.updateView(getMessage(1, null))
                        }
                    })
            }
        }
    }

    /**
     * Wraps UploadUtils in a continuation, so next receives the uploaded file's address on
     * success.
     */
    private fun upload(mediaType: Int, path: String, next: (String) -> Unit) {
        UploadUtils.upload(mediaType, activity, path, object : SimBaseCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                next(result)
            }

            override fun onFail() {
                // On failure the toast is shown and 1 is sent, and next is never called, so the
                // later steps do not run.
                ToastUtils.show("上传失败")
                view.updateView(getMessage(1, null))
            }
        }, "Videos/addVideo")
    }
}
