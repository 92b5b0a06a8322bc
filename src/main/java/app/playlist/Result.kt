/*
 * Outcome wrapper holding either a success value or an Exception.
 */
package app.playlist

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure<out T>(val error: Exception) : Result<T>()
}
