package unnamed

import com.elsanex.toyo.common.HttpOssManager
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.base.SimBaseCallBack

/**
 * Uploads one picked file for a publish screen and answers its address. mediaType is
 * CommentDialogFragment's code (16 a picture, 17 a video); scene names the request the file is
 * for. Both go through the app's one upload path (HttpOssManager).
 */
object UploadUtils {

    fun upload(mediaType: Int, activity: RxAppCompatActivity, path: String, callBack: SimBaseCallBack<String>, scene: String) {
        HttpOssManager.uploadFile(activity, path, callBack)
    }
}
