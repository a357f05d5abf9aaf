package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import com.elsanex.toyo.common.HttpOssManager
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.coroutines.launch
import me.valmetor.base.base.SimBaseCallBack

/**
 * Uploads one local file to the app's object storage (through [HttpOssManager]) and hands the
 * stored key back on the main thread. [type] names the upload's business kind (16: an evaluation
 * card); the evaluation screen is its caller.
 */
class UploadService private constructor() {

    /** Upload tied to [activity]'s lifecycle; [showLoading] shows the wait dialog meanwhile. */
    fun upload(
        type: Int,
        activity: RxAppCompatActivity,
        path: String,
        callBack: SimBaseCallBack<String>,
        route: String,
        showLoading: Boolean
    ) {
        if (showLoading) {
            HttpOssManager.uploadFile(activity, path, callBack)
        } else {
            HttpOssManager.circleDynamicSendImageOrVideo(path, object : SimBaseCallBack<String>() {
                override fun onSuccess(result: String) {
                    activity.runOnUiThread { callBack.onSuccess(result) }
                }

                override fun onFail() {
                    activity.runOnUiThread { callBack.onFail() }
                }
            })
        }
    }

    /** Upload whose answer is delivered in [scope]; a failure hands onFail its message. */
    fun uploadFile(type: Int, scope: LifecycleCoroutineScope, path: String, callBack: SimBaseCallBack<String>) {
        HttpOssManager.circleDynamicSendImageOrVideo(path, object : SimBaseCallBack<String>() {
            override fun onSuccess(result: String) {
                scope.launch { callBack.onSuccess(result) }
            }

            override fun onFail() {
                scope.launch { callBack.onFail("上传失败") }
            }
        })
    }

    companion object {
        val instance: UploadService by lazy { UploadService() }
    }
}
