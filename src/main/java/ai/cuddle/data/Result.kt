/*
 * Success-or-exception result returned by repository and data-source calls; isSuccess also accepts
 * null.
 */
package ai.cuddle.data

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

fun isSuccess(result: Result<*>?): Boolean = result is Result.Success
