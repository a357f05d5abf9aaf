package com.umeng.pro

import com.netease.nim.uikit.api.NimUIKit

/**
 * Ends the NIM session on this device (NimInitHelper.logout): the UI kit forgets the account and
 * the saved token goes, so the next start does not log in again. The account stays saved.
 */
object SessionCleaner {
    fun clear() {
        NimUIKit.logout()
        LoginPreferences.saveToken("")
        LoginPreferences.setLoggedIn(false)
    }
}
