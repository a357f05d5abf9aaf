package com.umeng.pro

import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils

/**
 * The NIM account and token kept for the next start: NimInitHelper.getLoginInfo logs in with them
 * when both are there.
 */
object LoginPreferences {
    private const val KEY_ACCOUNT = "nim_account"
    private const val KEY_TOKEN = "nim_token"
    private const val KEY_LOGGED_IN = "nim_logged_in"

    fun getAccount(): String? = SPUtils[Utils.getApp(), KEY_ACCOUNT, ""] as String?

    fun getToken(): String? = SPUtils[Utils.getApp(), KEY_TOKEN, ""] as String?

    fun saveAccount(account: String) = SPUtils.put(Utils.getApp(), KEY_ACCOUNT, account)

    fun saveToken(token: String) = SPUtils.put(Utils.getApp(), KEY_TOKEN, token)

    fun setLoggedIn(loggedIn: Boolean) = SPUtils.put(Utils.getApp(), KEY_LOGGED_IN, loggedIn)
}
