package com.elsanex.toyo.common.bean

/** The app's User is the network layer's. */
typealias User = me.valmetor.base.net.bean.User
