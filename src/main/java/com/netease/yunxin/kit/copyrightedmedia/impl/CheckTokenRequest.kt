/*
 * Suspending shortcut that asks the song repository to check the token.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

internal suspend fun NECopyrightedMediaImpl.checkTokenRequest() = songRepository.checkToken()
