package me.valmetor.base.net.bean

import unnamed.en1

/**
 * Holds a single title; instances with equal titles compare equal.
 */
data class SearchPromptWordsBean(
  @en1("title")
  val title: String
)
