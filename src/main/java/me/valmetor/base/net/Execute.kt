package me.valmetor.base.net

import kotlinx.coroutines.CancellationException
import me.valmetor.base.base.BaseResponse

/** The code of a good answer. */
private const val CODE_OK = 200

/** The Retrofit client of ApiService; the same as [api]. */
fun getApi(): ApiService = api

/**
 * Runs one ApiService call and turns its answer into a Result. A dropped connection or an answer
 * that can't be read becomes Result.Error with code -1.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> execute(call: suspend () -> BaseResponse<T>): Result<T> {
    return try {
        val response = call()
        if (response.code == CODE_OK) {
            Result.Success(response.result as T, response.msg)
        } else {
            Result.Error(response.code, response.msg)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(-1, e.message)
    }
}
