package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 帮助页面 实体类
 */
data class AssistanceInfoBean(
	val help_banner: String,//banner图片
	val help_illustration: String,
	@SerializedName("title")
	val items: List<String>
)
