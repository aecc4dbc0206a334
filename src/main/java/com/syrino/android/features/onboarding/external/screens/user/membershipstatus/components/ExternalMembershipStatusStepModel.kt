/*
 * Holds the display data for one step row and maps its state to a style. Fields are copied from an
 * ExternalMembershipStatusStep, either onto a new instance through the companion factory or onto
 * an existing one. The step component reads componentStyle whenever it populates.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ExternalMembershipStatusStepModel : BaseComponentModel<ExternalMembershipStatusStepModel>() {
    /**
     * These defaults describe an unstarted, untitled step until a step is copied in.
     */
    var state = ExternalMembershipStatusStepState.NOT_STARTED
    var title: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY

    val componentStyle: ExternalMembershipStatusStepComponentStyle
        get() = when {
            state.isError -> {
                ExternalMembershipStatusStepComponentErrorStyle()
            }
            !state.hasStarted -> {
                ExternalMembershipStatusStepComponentUnstartedStyle()
            }
            state.isActive -> {
                ExternalMembershipStatusStepComponentActiveStyle()
            }
            else -> {
                ExternalMembershipStatusStepComponentDefaultStyle()
            }
        }

    /**
     * Copies only title, subtitle and state. Click handling is set separately by the caller.
     */
    fun updateFromMembershipStatusStep(step: ExternalMembershipStatusStep) {
        title = step.title
        subtitle = step.subtitle
        state = step.state
    }

    companion object {
        fun fromMembershipStatusStep(step: ExternalMembershipStatusStep): ExternalMembershipStatusStepModel =
            ExternalMembershipStatusStepModel().apply {
                updateFromMembershipStatusStep(step)
            }
    }
}
