/*
 * Fetches the IM repository from the repository center each time it is invoked; nothing is stored
 * here.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter

internal object RoomIMRepositoryProvider : () -> IMRepository {

  override fun invoke(): IMRepository {
    return RepositoryCenter.ofRepo(IMRepository::class.java)
  }
}
