package com.netease.yunxin.kit.roomkit.impl.model

import java.util.Objects

data class NERoomPropertyHolder(val name: String, val value: String, val time: Long = 0) {
  // time is deliberately left out of equality and hashing
  override fun equals(other: Any?): Boolean {
    return other is NERoomPropertyHolder && name == other.name && value == other.value
  }

  /**
   * Hashes the same two fields equals compares, keeping the equals/hashCode contract.
   */
  override fun hashCode(): Int = Objects.hash(name, value)

  /**
   * Omits time as well.
   */
  override fun toString(): String = "PH($name, $value)"
}
