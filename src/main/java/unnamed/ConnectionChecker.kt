package unnamed

import android.content.Context
import android.net.ConnectivityManager
import me.valmetor.base.tools.app.Utils

/**
 * Whether the device has a connected network, asked of the system's ConnectivityManager.
 */
object ConnectionChecker {
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
