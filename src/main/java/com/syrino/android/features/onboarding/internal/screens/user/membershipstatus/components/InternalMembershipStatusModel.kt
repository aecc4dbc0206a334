/*
 * Holds the membership status steps in the order they were added, filled through addStep and
 * emptied through clear; a step added twice appears twice, and because the list is public, callers
 * can also change it directly.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The ordered steps the internal membership status screen lists (drawn by
 * InternalMembershipStatusComposite).
 */
class InternalMembershipStatusModel : BaseComponentModel<InternalMembershipStatusModel>() {

    val steps: MutableList<InternalMembershipStatusStep> = arrayListOf()

    fun addStep(step: InternalMembershipStatusStep) {
        steps.add(step)
    }

    fun clear() {
        steps.clear()
    }
}
