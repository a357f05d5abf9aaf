package com.elsanex.toyo.function.sport.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One hiker of the 徒遇 list (TuBuLocus/locusUserList): who they are and where they say they are
 * walking. Carried as a map marker's extra info, hence Parcelable.
 */
@Parcelize
data class TuBuList(
    var uid: String = "",
    var username: String? = null,
    var avatar: String? = null,
    var location: String? = null,
    var distance: String? = null
) : Parcelable
