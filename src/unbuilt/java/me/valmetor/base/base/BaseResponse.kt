package me.valmetor.base.base

import unnamed.en1

/**
 * Property result maps to the "data" key; code defaults to -1.
 */
data class BaseResponse<T>(
	@en1("msg")
	val msg: String? = null,
	@en1("code")
	val code: Int = -1,
	@en1("data")
	val result: T? = null
)
