/*
 * Gson reply envelopes, each pairing code and msg with a data field renamed per type. code is text
 * in some and a number in others, so compare each accordingly.
 */
package com.elsanex.toyo.function.selfwalking.bean

import com.google.gson.annotations.SerializedName

/*
 * The answers of the park routes (walk and OneCommunity).
 */

data class CityParksBean(val code: String = "", val msg: String = "", @SerializedName("data") val cityParks: ArrayList<CityPark> = ArrayList())

/**
 * Here data is a single park, not a list.
 */
data class LoveParkBean(val code: String = "", val msg: String = "", @SerializedName("data") val tuodanPark: CityPark = CityPark())

data class SignInListBean(val code: Int = 0, val msg: String = "", @SerializedName("data") val signInList: MutableList<Data> = mutableListOf())

data class SignInAvatarBean(val code: Int = 0, val msg: String = "", @SerializedName("data") val avatars: MutableList<String> = mutableListOf())

data class YuebuServiceBean(val code: String = "", val msg: String = "", @SerializedName("data") val statusData: StatusInfo? = null)
