package com.elsanex.toyo.function.main.main.adapter

/** The more menu's entries (MoreMenuFragment) in the same rows as the circle's more menu. */
typealias MoreMenuAdapter = com.elsanex.toyo.function.main.main.view.MoreMenuAdapter
