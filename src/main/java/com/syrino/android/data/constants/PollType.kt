/*
 * Holds the server's poll type strings and derives two related strings from a type.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@StringDef(
        PollType.NONE,
        PollType.MULTIPLE_CHOICE,
        PollType.PERCENTAGE,
        PollType.HOT_COLD
)
@Retention(AnnotationRetention.SOURCE)
annotation class PollType {
    companion object {
        const val NONE = ""

        // Live API Poll Types
        const val MULTIPLE_CHOICE = "list"
        const val PERCENTAGE = "percentage"
        const val HOT_COLD = "continuous"

        /**
         * The empty type gives "text", "list" gives "single", and every other string, unknown ones
         * included, gives "ordered".
         */
        fun getAnswerType(type: String) = when (type) {
            NONE -> "text"
            MULTIPLE_CHOICE -> "single"
            else -> "ordered"
        }

        /**
         * Passes a type through unchanged except the empty one, which becomes "media". For
         * example, "percentage" stays "percentage".
         */
        fun getPollTreatment(type: String) = when (type) {
            NONE -> "media"
            else -> type
        }
    }
}
