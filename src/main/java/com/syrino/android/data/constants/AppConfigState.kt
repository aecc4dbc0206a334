/*
 * Defines the integer app configuration states that lint checks through @IntDef, and maps each
 * state to a readable label. Source retention keeps the annotation only at compile time, so at
 * runtime these states are plain Ints.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    AppConfigState.UNINITIALIZED,
    AppConfigState.FIRST_FETCH,
    AppConfigState.NORMAL_FETCH,
    AppConfigState.RETRY_FETCH,
    AppConfigState.READY,
    AppConfigState.FAILURE
)
@Retention(AnnotationRetention.SOURCE)
annotation class AppConfigState
{
    companion object
    {
        // The values are not contiguous: the fetch states are 1 to 3, READY is 100 and FAILURE is
        // 200, so compare against the constants rather than ranges or ordinals.
        const val UNINITIALIZED = 0
        const val FIRST_FETCH = 1
        const val NORMAL_FETCH = 2
        const val RETRY_FETCH = 3
        const val READY = 100
        const val FAILURE = 200

        // Any Int outside the six constants yields "Unknown State" instead of throwing.
        fun getDisplayString(@AppConfigState status: Int): String
        {
            return when (status)
            {
                UNINITIALIZED -> "Uninitialized State"
                FIRST_FETCH -> "First Fetch State"
                NORMAL_FETCH -> "Normal Fetch State"
                RETRY_FETCH -> "Retry Fetch State"
                READY -> "Ready State"
                FAILURE -> "Failure State"
                else -> "Unknown State"
            }
        }
    }
}
