/*
 * Wraps a menu response: its code, its message and the MineMenu payload under the data key.
 */
package com.elsanex.toyo.function.main.mine.bean

import com.google.gson.annotations.SerializedName

data class MineMenuBean(

    @SerializedName("code")
    val code: String = "",
    @SerializedName("data")
    val data: MineMenu = MineMenu(),
    @SerializedName("msg")
    val msg: String = ""
)
