package me.valmetor.base.net.bean

import unnamed.en1

/**
 * 帮助页面 实体类
 */
data class AssistanceInfoBean(
	val help_banner: String,//banner图片
	val help_illustration: String,
	@en1("title")
	val items: List<String>
)
