package com.elsanex.toyo.function.sport.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The quiz of a treasure point (game/xunbao_info): a question on a card image, three choices. */
@Parcelize
data class TreasureHuntQuestion(
    val img: String? = null,
    val title: String? = null,
    val optionA: String? = null,
    val optionB: String? = null,
    val optionC: String? = null
) : Parcelable
