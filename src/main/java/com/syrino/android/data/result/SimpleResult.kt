package com.syrino.android.data.result

/**
 * Outcome of one request: [Success] with its data, or [Failure] with its error.
 */
sealed class SimpleResult<out T, out E> {

    data class Success<out T>(val data: T) : SimpleResult<T, Nothing>()

    data class Failure<out E>(val error: E) : SimpleResult<Nothing, E>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Success<T> = Success(data)

        @JvmStatic
        fun <E> failure(error: E): Failure<E> = Failure(error)

        @JvmStatic
        fun <E> error(error: E): Failure<E> = Failure(error)
    }
}

/** Short name for [SimpleResult.Success]. */
typealias Ok<T> = SimpleResult.Success<T>

/** Short name for [SimpleResult.Failure]. */
typealias Err<E> = SimpleResult.Failure<E>
