/*
 * A single callback for the owner to handle an expired token.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

interface NECopyrightedEventHandler {

    fun onTokenExpired()

}
