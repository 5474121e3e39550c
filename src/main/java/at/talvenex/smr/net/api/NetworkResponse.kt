package at.talvenex.smr.net.api

import java.io.IOException

/**
 * Representation of an operation outcome that can be of type [Success], [ApiError], [NetworkError] or [UnknownError].
 */
sealed class NetworkResponse<out T, out U> {
  /**
   * Indicates success of the operation
   *
   * @param body contains [T] parsed model of operation.
   */
  data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()

  /**
   * Indicates an erroneous response, with its [body] and status [code].
   */
  data class ApiError<U : Any>(val body: U, val code: Int) : NetworkResponse<Nothing, U>()

  /**
   * Denotes a network failure, carrying the [error] that occurred.
   */
  data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

  /**
   * Any other failure; [error] holds the cause, if known.
   */
  data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
