/*
 * Rebuilds the list of step rows from the model's steps on each populate pass. Each step is
 * wrapped in its own step model and component, and every row gets a small bottom margin.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class ExternalMembershipStatusComposite(model: ExternalMembershipStatusModel) :
    BaseCompositeComponent<ExternalMembershipStatusComposite, ExternalMembershipStatusModel>(model) {
    override fun onSetupComponents() = Unit
    override fun onPopulateView() {
        // Clearing first keeps repeated populate passes from stacking duplicate rows.
        clearAllComponents()
        for (step in getModel().steps) {
            addComponent(
                ExternalMembershipStatusStepComponent(ExternalMembershipStatusStepModel.fromMembershipStatusStep(step).apply {
                    // Each handler captures its own loop step, so a tap forwards to that step's
                    // onClick.
                    setOnClickHandler { step.onClick() }
                })
                    .withBottomMargin(resolveDimen(R.dimen.mn_spacing_small))
            )
        }
    }
    override fun onRenderLayout() = Unit
}
