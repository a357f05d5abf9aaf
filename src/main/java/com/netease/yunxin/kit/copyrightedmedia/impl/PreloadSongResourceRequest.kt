/*
 * Suspending fetch of a song's channel resource from the repository.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

internal suspend fun NECopyrightedMediaImpl.preloadResourceRequest(songId: String, channel: Int) =
    songRepository.resource(songId, channel)
