package com.elsanex.toyo.function.selfwalking.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A park of a city: its centre and fence as "longitude,latitude" strings, its page and picture.
 * distance (km from the user) is filled in on the phone for the park list.
 */
@Parcelize
data class CityPark(
    var center: String? = null,
    var city: String? = null,
    var coordinates: ArrayList<String>? = null,
    var id: String? = null,
    var name: String? = null,
    var intro: String? = null,
    var icon: String? = null,
    @SerializedName("park_img")
    var parkImg: String? = null,
    var distance: Float = 0f,
    var url: String? = null
) : Parcelable
