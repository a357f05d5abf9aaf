package com.netease.yunxin.kit.roomkit.api

/** 音频加密类型 */
enum class NEEncryptionMode {
  /** 国密Sm4加密ECB */
  GMCryptoSM4ECB
}
