/*
 * Pairs an app key with the server base URL chosen from an optional setting.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

data class CopyrightedMediaServerConfig(val appKey: String, val serverUrl: String) {

    companion object {

        private const val DEVELOP_URL = "https://kit-dev.service.example/"
        private const val ONLINE_URL = "https://kit.service.example/"

        fun selectServer(
            appKey: String,
            serverUrl: String?
        ): CopyrightedMediaServerConfig {
            return when {
                serverUrl == null -> CopyrightedMediaServerConfig(appKey, ONLINE_URL)
                serverUrl.startsWith("http") -> CopyrightedMediaServerConfig(appKey, serverUrl)
                serverUrl == "test" -> CopyrightedMediaServerConfig(appKey, DEVELOP_URL)
                else -> CopyrightedMediaServerConfig(appKey, ONLINE_URL)
            }
        }
    }

}
