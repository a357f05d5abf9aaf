package com.netease.yunxin.kit.roomkit.api.service

/**
 * A service of the room kit, looked up with NERoomKit.getService.
 */
interface NEBaseService
