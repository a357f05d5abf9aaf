/*
 * Three levels: warning, error and hidden, in declaration order.
 */
package com.umeng.pro

enum class Severity {
  WARNING, ERROR, HIDDEN
}
