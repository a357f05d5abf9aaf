package me.valmetor.base.net

/**
 * What execute {} gives back: Success with the answer's data and message when the server says
 * code 200, otherwise Error with the server's code and message (code -1 when no answer came).
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T, val msg: String?) : Result<T>()

    data class Error(val code: Int, val msg: String?) : Result<Nothing>()
}
