/*
 * Converts a step count into a whole percentage from 0 to 100, and returns -1 when the total is
 * zero or negative.
 */
package com.syrino.android.models.constants

import kotlin.math.roundToInt

enum class Progress(val value: Int) {
    UNINITIALIZED(-1),
    NONE(0),
    COMPLETE(100);

    companion object {
        fun calculateProgressPercentage(currentStep: Int, totalSteps: Int): Int {
            if (totalSteps <= 0) {
                return UNINITIALIZED.value
            }

            // Example: step 1 of 3 gives 33.3, which rounds to 33. Step 5 of 4 gives 125, which is
            // clamped to 100.
            val progress = ((currentStep.toDouble() / totalSteps.toDouble()) * COMPLETE.value).roundToInt()

            return progress.coerceIn(NONE.value, COMPLETE.value)
        }
    }
}
