/*
 * Keeps one whiteboard view, its config and a bridge as process-wide state, and turns kit calls
 * into page commands. init wires a fresh bridge to the view, loads the web server address when
 * there is one and sends the login. The command methods then send through whichever bridge is
 * current. finish with the same view sends a logout and swaps in a bridge with no sender, so later
 * commands are only recorded on it.
 */
package com.netease.yunxin.kit.roomkit.impl.whiteboard

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.whiteboard.bridge.WhiteboardJsBridge
import com.netease.yunxin.kit.roomkit.impl.whiteboard.config.WhiteboardConfig
import org.json.JSONObject

/**
 * Holds the whiteboard view of the room and drives its page through [WhiteboardJsBridge].
 * The page is loaded from the config's web server; without one the view stays blank and the
 * commands are only recorded on the bridge.
 */
object WhiteboardManager {
    private const val TAG = "WhiteboardManager"
    var whiteboardView: NEWhiteboardView? = null
        private set
    /**
     * Starts without a sender, so any command sent before init is only recorded.
     */
    var whiteboardJsBridge = WhiteboardJsBridge()
        private set
    var config: WhiteboardConfig? = null
        private set
    private var listeners: ListenerRegistry<NERoomListener>? = null

    fun init(view: NEWhiteboardView, config: WhiteboardConfig, registry: ListenerRegistry<NERoomListener>) {
        RoomLog.i(TAG, "init: channel=${config.channelName}")
        this.whiteboardView = view
        this.config = config
        this.listeners = registry
        val bridge = WhiteboardJsBridge()
        // Each command string is queued with the view's post and then loaded as a javascript: URL.
        bridge.sender = { js -> view.post { view.loadUrl(js) } }
        whiteboardJsBridge = bridge
        view.setWhiteboardJsBridge(bridge)
        view.addJavascriptInterface(bridge, "jsBridge")
        config.webServer?.takeIf { it.isNotEmpty() }?.let { view.loadUrl(it) }
        // Sent right after the page load is requested. org.json drops keys whose value is null, so
        // missing auth parts are left out of the login.
        bridge.send(
            "webLogin",
            JSONObject()
                .put("appKey", config.appKey)
                .put("uid", config.uid)
                .put("account", config.account)
                .put("token", config.token)
                .put("checksum", config.auth.checksum)
                .put("nonce", config.auth.nonce)
                .put("curTime", config.auth.curTime)
                .put("channelName", config.channelName)
        )
    }

    fun setEnableDraw(enable: Boolean) = whiteboardJsBridge.send("enableDraw", JSONObject().put("enable", enable))

    fun lockCameraWithContent(width: Int, height: Int) =
        whiteboardJsBridge.send("lockCameraWithContent", JSONObject().put("width", width).put("height", height))

    fun setCanvasBackgroundColor(color: String) =
        whiteboardJsBridge.send("setCanvasBackgroundColor", JSONObject().put("color", color))

    fun finish(view: NEWhiteboardView?) {
        RoomLog.i(TAG, "finish: $view")
        // Only the view that init received is torn down; finishing any other view, or null,
        // changes nothing.
        if (view != null && view === whiteboardView) {
            whiteboardJsBridge.send("webLogout")
            whiteboardJsBridge = WhiteboardJsBridge()
            whiteboardView = null
            config = null
            listeners = null
        }
    }
}
