/*
 * Defines the integer app session states that lint checks through @IntDef, and maps each state to
 * a readable label. Source retention keeps the annotation only at compile time, so stored or
 * passed states are plain Ints that nothing checks at runtime.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    AppSessionState.UNINITIALIZED,
    AppSessionState.REFRESH_REQUIRED,
    AppSessionState.REFRESH_CONFIG_REQUIRED,
    AppSessionState.NETWORK_REQUIRED,
    AppSessionState.USER_REQUIRED,
    AppSessionState.READY,
    AppSessionState.ERROR
)
@Retention(AnnotationRetention.SOURCE)
annotation class AppSessionState
{
    companion object
    {
        // The values fall into separate bands: 0 to 2, then 10 and 11, then READY at 100 and ERROR
        // at 999. Code must compare against these constants and must not assume consecutive
        // numbers.
        const val UNINITIALIZED = 0
        const val REFRESH_REQUIRED = 1
        const val REFRESH_CONFIG_REQUIRED = 2
        const val NETWORK_REQUIRED = 10
        const val USER_REQUIRED = 11
        const val READY = 100
        const val ERROR = 999

        // Any Int outside the seven constants, such as 3, yields "Unknown State" instead of
        // failing.
        fun getDisplayString(@AppSessionState status: Int): String
        {
            return when (status)
            {
                UNINITIALIZED -> "Uninitialized State"
                REFRESH_REQUIRED -> "Refresh Required State"
                REFRESH_CONFIG_REQUIRED -> "Refresh App Config Required State"
                NETWORK_REQUIRED -> "Network Required State"
                USER_REQUIRED -> "User Required State"
                READY -> "Ready State"
                ERROR -> "Error State"
                else -> "Unknown State"
            }
        }
    }
}
