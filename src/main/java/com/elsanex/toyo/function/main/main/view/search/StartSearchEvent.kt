package com.elsanex.toyo.function.main.main.view.search

/**
 * Posted when a history keyword or a prompt word is tapped: SearchActivity searches for it.
 */
class StartSearchEvent(val keyword: String)
