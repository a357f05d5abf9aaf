/*
 * A response holding one page address; data defaults to "".
 */
package com.elsanex.toyo.function.old.tuodan.bean

/**
 * cp/angle_caption："新相亲角"介绍页的地址
 */
class BlindDateUrl {
    var code: String? = null
    var msg: String? = null
    var data: String = ""
}
