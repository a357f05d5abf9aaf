package com.elsanex.toyo.function.main.main.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
 * Describe：圈子信息
 */
@Parcelize
data class CircleInformation(
    val circleId: String = "",
    val isJoinCircle: Int = 0,
    val circleName: String = ""
) : Parcelable
