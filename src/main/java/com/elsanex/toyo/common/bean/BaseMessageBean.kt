package com.elsanex.toyo.common.bean

/** The app's BaseMessageBean is the network layer's. */
typealias BaseMessageBean = me.valmetor.base.net.bean.BaseMessageBean
