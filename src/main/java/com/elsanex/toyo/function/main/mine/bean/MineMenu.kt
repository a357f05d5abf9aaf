/*
 * Gson model of the switches for the entries on the Mine page.
 */
package com.elsanex.toyo.function.main.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * “我的”页的入口开关：每项为 "1" 显示，其余隐藏
 */
data class MineMenu(
    @SerializedName("menu")
    val menu: Menu = Menu()
) {
    /**
     * Every switch defaults to "0", so a key missing from a Kotlin-built value leaves its entry
     * hidden.
     */
    data class Menu(
        @SerializedName("cp_invite")
        val cpInvite: String = "0",
        @SerializedName("user_cp_vip")
        val userCpVip: String = "0",
        @SerializedName("user_square")
        val userSquare: String = "0",
        @SerializedName("user_news")
        val userNews: String = "0",
        @SerializedName("user_event")
        val userEvent: String = "0"
    )
}
