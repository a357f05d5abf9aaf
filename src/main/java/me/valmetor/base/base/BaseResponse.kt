/*
 * Gson maps the JSON keys "msg", "code" and "data" onto this generic response wrapper.
 */
package me.valmetor.base.base

import com.google.gson.annotations.SerializedName

/**
 * Built with no arguments, code is -1 and msg and result are null.
 */
data class BaseResponse<T>(
	@SerializedName("msg")
	val msg: String? = null,
	@SerializedName("code")
	val code: Int = -1,
	@SerializedName("data")
	val result: T? = null
)
