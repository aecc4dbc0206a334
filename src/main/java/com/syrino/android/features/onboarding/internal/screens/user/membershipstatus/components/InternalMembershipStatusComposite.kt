/*
 * Rebuilds the list of step rows from model.steps on every populate: each step gets its own step
 * model and component, with a bottom margin, added in list order.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class InternalMembershipStatusComposite(model: InternalMembershipStatusModel) :
    BaseCompositeComponent<InternalMembershipStatusComposite, InternalMembershipStatusModel>(model) {

    override fun onSetupComponents() {

    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        // Clearing first keeps repeated populate calls from stacking duplicate rows.
        clearAllComponents()
        model.steps.forEach { step ->
            val stepModel = InternalMembershipStatusStepModel()
            stepModel.updateFromMembershipStatusStep(step)
            // Clicks forward to the source step's own onClick.
            stepModel.setOnClickHandler { step.onClick() }
            val component = InternalMembershipStatusStepComponent(stepModel)
            component.withBottomMargin(resolveDimen(R.dimen.spacing_2x))
            addComponent(component)
        }
    }
}
