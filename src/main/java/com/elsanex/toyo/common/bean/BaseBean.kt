package com.elsanex.toyo.common.bean

/** A plain answer (code and msg): the network layer's BaseMessageBean. */
typealias BaseBean = me.valmetor.base.net.bean.BaseMessageBean
