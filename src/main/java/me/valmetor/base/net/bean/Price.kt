/*
 * Price entry that Gson maps from JSON, with every field defaulting to an empty string.
 */
package me.valmetor.base.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Parcelize generates the Parcelable code, so a Price can go into a Bundle.
 */
@Parcelize
data class Price(
    @SerializedName("month")
    val month: String = "",
    @SerializedName("parice_text")
    val pariceText: String = "",
    @SerializedName("price")
    val price: String = ""
) : Parcelable
