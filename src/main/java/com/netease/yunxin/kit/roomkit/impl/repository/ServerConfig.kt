/*
 * Holds an appKey with a server base URL and chooses that URL from the caller's setting.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

data class ServerConfig(
    val appKey: String,
    val serverUrl: String,
) {

    companion object {
        private const val ONLINE_URL = "https://roomkit.netease.im/"
        private const val DEVELOP_URL = "https://roomkit-dev.netease.im/"

        val DEFAULT = ServerConfig("", ONLINE_URL)

        fun selectServer(appKey: String, serverUrl: String?): ServerConfig {
            return when {
                serverUrl?.startsWith("http") == true -> {
                    ServerConfig(appKey, serverUrl)
                }

                serverUrl == "test" -> {
                    ServerConfig(appKey, DEVELOP_URL)
                }

                else -> {
                    ServerConfig(appKey, ONLINE_URL)
                }
            }
        }
    }
}
