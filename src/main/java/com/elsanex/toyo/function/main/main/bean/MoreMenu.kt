package com.elsanex.toyo.function.main.main.bean

/** A more-menu entry (bailin/getMoreMenu) is a button menu: name, type, icon. */
typealias MoreMenu = ButtonMenu

/** The answer of bailin/getMoreMenu: code "200" and its entries. */
typealias MoreMenuBean = ButtonMenuList
