/*
 * Holds a single room profile value that may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomProfile

data class RoomProfileProperty(val value: NERoomProfile?)
