package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 颠覆者实体类数据
 */
data class RefactorDataBean(
  @SerializedName("list") val items: List<RefactorItem>,
  val type_id: String,
  val type_title: String
)
