package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppConfigError

/**
 * Outcome of fetching the app configuration ([AppConfig.fetch]): success (with whether the store
 * has a newer version), or an [AppConfigError] with the error that caused it.
 */
class AppConfigResult private constructor(
    val errorCode: AppConfigError,
    val originalError: CommandError,
    val isUpgradeAvailable: Boolean = false,
) {
    val isSuccess: Boolean
        get() = errorCode == AppConfigError.NONE

    /** The same as [isSuccess], for callers that ask it as a function. */
    @JvmName("checkSuccess")
    fun isSuccess(): Boolean = isSuccess

    companion object {
        @JvmStatic
        @JvmOverloads
        fun success(isUpgradeAvailable: Boolean = false) =
            AppConfigResult(AppConfigError.NONE, CommandError.NONE, isUpgradeAvailable)

        @JvmStatic
        fun generalFailure(error: CommandError) = AppConfigResult(AppConfigError.GENERAL_FAILURE, error)

        @JvmStatic
        fun connectionFailure(error: CommandError) = AppConfigResult(AppConfigError.CONNECTION_FAILURE, error)

        @JvmStatic
        fun authenticationFailure(error: CommandError) = AppConfigResult(AppConfigError.AUTHENTICATION_FAILURE, error)

        @JvmStatic
        fun upgradeRequired() = AppConfigResult(AppConfigError.UPGRADE_REQUIRED, CommandError.badApplicationState())

        @JvmStatic
        fun emptyConfiguration() = AppConfigResult(AppConfigError.CONFIG_EMPTY, CommandError.badResponse())

        @JvmStatic
        fun missingNetwork() = AppConfigResult(AppConfigError.CONFIG_MISSING_NETWORK, CommandError.badResponse())
    }
}
