package com.elsanex.toyo.function.sport.bean

/** The verdict on a quiz answer (game/submit_answer): result 0 wrong, else right with a prize image. */
data class TreasureHuntAnswerResult(
    val result: Int,
    val img: String? = null
)
