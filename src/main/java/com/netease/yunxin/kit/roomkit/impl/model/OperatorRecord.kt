/*
 * Stores one operator name for the on state and one for the off state; set fills a slot, clear
 * empties both, and updateFrom copies another record's slots.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class OperatorRecord {
  private var onStateOperator: String? = null
  private var offStateOperator: String? = null

  fun clear() {
    onStateOperator = null
    offStateOperator = null
  }

  /**
   * Take-once read: returns the slot and nulls it, so a repeated get gives null.
   */
  operator fun get(on: Boolean): String? {
    if (on) {
      val operator = onStateOperator
      onStateOperator = null
      return operator
    } else {
      val operator = offStateOperator
      offStateOperator = null
      return operator
    }
  }

  fun set(on: Boolean, operator: String?) {
    if (on) {
      onStateOperator = operator
    } else {
      offStateOperator = operator
    }
  }

  fun updateFrom(other: OperatorRecord) {
    onStateOperator = other.onStateOperator
    offStateOperator = other.offStateOperator
  }
}
