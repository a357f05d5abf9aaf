package me.valmetor.base.net.bean

import unnamed.en1

/**
 * 颠覆者实体类数据
 */
data class RefactorDataBean(
  @en1("list") val items: List<RefactorItem>,
  val type_id: String,
  val type_title: String
)
