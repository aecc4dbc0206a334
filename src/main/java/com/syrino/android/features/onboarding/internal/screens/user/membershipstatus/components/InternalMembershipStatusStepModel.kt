/*
 * Holds one step's title, subtitle and state for a step component and derives the visual style
 * from the state; both the composite and the companion factory fill it by copying from an
 * InternalMembershipStatusStep.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles.InternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class InternalMembershipStatusStepModel : BaseComponentModel<InternalMembershipStatusStepModel>() {

    /**
     * Defaults are empty text and NOT_STARTED, so a model that is never updated renders with the
     * unstarted style.
     */
    var title: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY
    var state: InternalMembershipStatusStepState = InternalMembershipStatusStepState.NOT_STARTED

    val componentStyle: InternalMembershipStatusStepComponentStyle
        get() = when {
            state.isError -> InternalMembershipStatusStepComponentErrorStyle()
            !state.hasStarted -> InternalMembershipStatusStepComponentUnstartedStyle()
            state.isActive -> InternalMembershipStatusStepComponentActiveStyle()
            else -> InternalMembershipStatusStepComponentDefaultStyle()
        }

    /**
     * Copies only the data fields; the click handler is set separately by the caller.
     */
    fun updateFromMembershipStatusStep(step: InternalMembershipStatusStep) {
        this.title = step.title
        this.subtitle = step.subtitle
        this.state = step.state
    }

    companion object {
        fun fromMembershipStatusStep(step: InternalMembershipStatusStep): InternalMembershipStatusStepModel =
            InternalMembershipStatusStepModel().apply { updateFromMembershipStatusStep(step) }
    }
}
