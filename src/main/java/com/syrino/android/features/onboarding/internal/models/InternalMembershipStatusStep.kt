package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState

/**
 * One row of the internal membership status screen: its title and detail, how far the user got
 * with it, and what tapping it does.
 */
class InternalMembershipStatusStep(
    val title: MNString,
    val subtitle: MNString,
    val state: InternalMembershipStatusStepState,
    private val action: MNAction? = null
) {
    /** Tapping the row: runs its action, if it has one. */
    fun onClick() = execute()

    fun execute() {
        action?.run()
    }
}
