package com.elsanex.toyo.common.bean

/** The app's UserBean is the network layer's. */
typealias UserBean = me.valmetor.base.net.bean.UserBean
