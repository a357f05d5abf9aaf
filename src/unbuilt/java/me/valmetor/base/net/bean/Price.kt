package me.valmetor.base.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.en1

/**
 * Every field defaults to an empty string, so Price() needs no arguments.
 */
@Parcelize
data class Price(
    @en1("month")
    val month: String = "",
    @en1("parice_text")
    val pariceText: String = "",
    @en1("price")
    val price: String = ""
) : Parcelable
