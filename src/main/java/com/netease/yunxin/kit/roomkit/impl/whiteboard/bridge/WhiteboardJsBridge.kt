package com.netease.yunxin.kit.roomkit.impl.whiteboard.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import org.json.JSONObject

/**
 * The bridge between the whiteboard page and the kit: it sends commands to the page as
 * `WebJSBridge(json)` calls and keeps the page's file chooser callback.
 */
class WhiteboardJsBridge {
    var sender: ((String) -> Unit)? = null
    private var fileValueCallback: ValueCallback<Array<Uri>>? = null
    val sentCommands = mutableListOf<JSONObject>()

    fun send(action: String, param: JSONObject = JSONObject()) {
        val json = JSONObject().put("action", action).put("param", param)
        sentCommands += json
        sender?.invoke("javascript:WebJSBridge($json)")
    }

    fun setFileValueCallback(acceptTypes: Array<String>?, callback: ValueCallback<Array<Uri>>): Boolean {
        fileValueCallback?.onReceiveValue(null)
        fileValueCallback = callback
        return true
    }

    fun onFileChosen(uris: Array<Uri>?) {
        fileValueCallback?.onReceiveValue(uris)
        fileValueCallback = null
    }

    @JavascriptInterface
    fun NativeFunction(message: String) {
        RoomLog.i("WhiteboardJsBridge", "from page: $message")
    }
}
