/*
 * Delegates log upload to the IM repository from RepositoryCenter, passing the caller's String
 * callback through unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter

internal suspend fun uploadLogsInBackground(
  callback: NECallback<String>
) {
  val repository = RepositoryCenter.ofRepo(IMRepository::class.java)
  repository.uploadLogs(callback)
}
