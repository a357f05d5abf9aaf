/*
 * Each predicate matches one exact code, so isRedirect(301) returns false.
 */
package com.umeng.pro

fun isContinue(code: Int) = code == 100

fun isSuccess(code: Int) = code == 200

fun isBadRequest(code: Int) = code == 400


fun isRedirect(code: Int) = code == 300
