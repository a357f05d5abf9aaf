package me.valmetor.umeng

import android.app.Application
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import me.valmetor.base.tools.app.OtherUtil

/**
 * Umeng's start-up, run once the user has agreed to the privacy policy.
 */
object UmengHelper {
    fun init(application: Application) {
        UMConfigure.init(application, "YOUR_UMENG_APPKEY", OtherUtil.getChannelName(application),
            UMConfigure.DEVICE_TYPE_PHONE, "")
        // The app reads this context (TopicPresenter's city picker); the SDK 9.5.6 never sets it.
        UMSLEnvelopeBuild.mContext = application
    }
}
