/*
 * Defines three integer billing info levels that lint checks through @IntDef, from NONE at 0 to
 * FULL at 2, along with a debug label for each.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    BillingInfoLevel.NONE,
    BillingInfoLevel.PARTIAL,
    BillingInfoLevel.FULL
)
@Retention(AnnotationRetention.SOURCE)
annotation class BillingInfoLevel
{
    companion object
    {
        const val NONE = 0
        const val PARTIAL = 1
        const val FULL = 2

        // Values outside 0 to 2 return "Invalid" rather than throwing, so logging an unchecked Int
        // is harmless.
        fun toDebugString(@BillingInfoLevel level: Int): String
        {
            return when (level)
            {
                NONE -> "None"
                PARTIAL -> "Partial"
                FULL -> "Full"
                else -> "Invalid"
            }
        }
    }
}
