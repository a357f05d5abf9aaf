package com.elsanex.toyo.function.main.squre.bean

import com.google.gson.annotations.SerializedName

/**
 * The answer to a club's info (TuoDan/ClubInfo, the 约步 club's info): code "200" with the club
 * under "data"; "400" when the club is gone.
 */
data class YuebuClubInfo(
    val code: String = "",
    val msg: String = "",
    @SerializedName("data")
    val clubInfo: ClubInfo? = null
)
