package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * Outcome of an [AppSession] operation: success, or a failure with an error code and the
 * [CommandError] that caused it.
 *
 * Error codes: [AUTHORIZATION_FAILURE] (200) when a token was rejected, [NOT_FOUND] (300) when
 * the target was not found, other values for the remaining failures.
 */
class AppSessionResult private constructor(
    val errorCode: Int,
    val originalError: CommandError,
) {
    val isSuccess: Boolean
        get() = errorCode == NONE

    /** The same as [isSuccess], for callers that ask it as a function. */
    @JvmName("checkSuccess")
    fun isSuccess(): Boolean = isSuccess

    val message: String?
        get() = originalError.message

    override fun toString(): String =
        if (isSuccess) "AppSessionResult(success)" else "AppSessionResult(error $errorCode: ${originalError.message})"

    companion object {
        const val NONE = 0
        const val GENERAL_FAILURE = 100
        const val CANCELLED = 101
        const val INVALID_ARGUMENT = 102
        const val INVALID_STATE = 103
        const val INVALID_PRECONDITION = 104
        const val INVALID_SESSION = 105
        const val AUTHORIZATION_FAILURE = 200
        const val NOT_FOUND = 300
        const val INVALID_NETWORK_USER = 400
        const val SIGN_IN_FAILURE = 500
        const val SIGN_IN_PASSWORD_FAILURE = 501
        const val SIGN_IN_EXTERNAL_FAILURE = 502
        const val SIGN_UP_FAILURE = 600
        const val SIGN_UP_EXTERNAL_FAILURE = 601
        const val MUAT_FAILURE = 700

        @JvmStatic
        fun success() = AppSessionResult(NONE, CommandError.NONE)

        @JvmStatic
        fun cancelled() = AppSessionResult(CANCELLED, CommandError.canceledOperation())

        /**
         * A failed request: a rejected token (401, 403, 498) is an authorization failure, 404
         * is not found, anything else a general failure.
         */
        @JvmStatic
        fun from(error: CommandError) = AppSessionResult(codeForStatus(error), error)

        @JvmStatic
        fun generalFailure(error: CommandError) = AppSessionResult(GENERAL_FAILURE, error)

        @JvmStatic
        fun invalidArgument() = AppSessionResult(INVALID_ARGUMENT, CommandError.badApplicationState())

        @JvmStatic
        fun invalidState() = AppSessionResult(INVALID_STATE, CommandError.badApplicationState())

        @JvmStatic
        fun invalidPrecondition() = AppSessionResult(INVALID_PRECONDITION, CommandError.badApplicationState())

        @JvmStatic
        fun invalidSession() = AppSessionResult(INVALID_SESSION, CommandError.badApplicationState())

        @JvmStatic
        fun invalidNetworkUser() = AppSessionResult(INVALID_NETWORK_USER, CommandError.badApplicationState())

        @JvmStatic
        fun networkFetchFailure(error: CommandError) = AppSessionResult(codeForStatus(error), error)

        @JvmStatic
        fun muatFailure(error: CommandError) = AppSessionResult(MUAT_FAILURE, error)

        @JvmStatic
        fun loginFail(cause: CommandError) = AppSessionResult(SIGN_IN_FAILURE, cause)

        /**
         * A sign-in rejected the credentials: by password, by an outside provider, or other.
         */
        @JvmStatic
        fun signInFailure(error: CommandError, hasPassword: Boolean, hasExternalCredentials: Boolean) =
            AppSessionResult(
                when {
                    hasPassword -> SIGN_IN_PASSWORD_FAILURE
                    hasExternalCredentials -> SIGN_IN_EXTERNAL_FAILURE
                    else -> SIGN_IN_FAILURE
                },
                error
            )

        @JvmStatic
        fun signUpFail(cause: CommandError) = AppSessionResult(SIGN_UP_FAILURE, cause)

        @JvmStatic
        fun signUpFailure(error: CommandError, hasExternalCredentials: Boolean) =
            AppSessionResult(if (hasExternalCredentials) SIGN_UP_EXTERNAL_FAILURE else SIGN_UP_FAILURE, error)

        private fun codeForStatus(error: CommandError): Int = when {
            error.isAnyOfStatus(401, 403, 498) -> AUTHORIZATION_FAILURE
            error.isStatus(404) -> NOT_FOUND
            else -> GENERAL_FAILURE
        }
    }
}
