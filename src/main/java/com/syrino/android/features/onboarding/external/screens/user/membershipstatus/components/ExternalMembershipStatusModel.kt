/*
 * Keeps the steps in the order addStep receives them, so clear followed by re-adding rebuilds the
 * list from scratch.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The ordered steps the membership status screen lists (drawn by
 * ExternalMembershipStatusComposite).
 */
class ExternalMembershipStatusModel : BaseComponentModel<ExternalMembershipStatusModel>() {

    val steps: MutableList<ExternalMembershipStatusStep> = arrayListOf()

    /**
     * Changes the list only and does not call markDirty, so any redraw is up to the caller.
     */
    fun addStep(step: ExternalMembershipStatusStep) {
        steps.add(step)
    }

    fun clear() {
        steps.clear()
    }
}
