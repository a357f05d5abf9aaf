package com.netease.yunxin.kit.roomkit.api.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson that reads and writes server configurations (private deployment files).
 */
internal object ServerConfigGsonFactory {
    val gson: Gson by lazy { GsonBuilder().serializeNulls().create() }
}
