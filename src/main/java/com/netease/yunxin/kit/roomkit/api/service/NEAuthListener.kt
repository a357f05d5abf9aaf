/*
 * Receives the account's NEAuthEvents once registered with NEAuthService.addAuthListener.
 */
package com.netease.yunxin.kit.roomkit.api.service

interface NEAuthListener {
    fun onAuthEvent(evt: NEAuthEvent)
}
