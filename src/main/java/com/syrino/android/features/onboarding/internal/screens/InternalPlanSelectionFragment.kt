/*
 * Builds the plan-picking screen. A PlanSelectionConsumer gets a callback that receives the
 * bundles, keeps only those with plans in the model, and redraws the body with a title for each
 * bundle and a button for each of its plans.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import onboarding.PlanSelectionConsumer

/**
 * Lists the network's bundles, each with a button per plan; a tap picks that plan.
 */
class InternalPlanSelectionFragment : BaseInternalOnboardingFragment<InternalPlanSelectionFragmentModel>() {

    override fun onSetupViewModel(): InternalPlanSelectionFragmentModel =
        InternalPlanSelectionFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        // A result that is not a list is ignored and leaves the body as it was; an empty list
        // clears the body and adds nothing.
        PlanSelectionConsumer(this, 0).accept(MNConsumer<Any?> { result ->
            @Suppress("UNCHECKED_CAST")
            // ResultRouter 15/16 hand on the page's items (an empty list when the fetch failed).
            (result as? List<BundleThinData>)?.let { list ->
                viewModel.bundles = list.filter { it.hasPlans() }
                // The filtered list is stored before drawing, so the model keeps it even when
                // showBundles returns early.
                showBundles()
            }
        })
    }

    private fun showBundles() {
        // The result can arrive after the view is gone; then nothing is drawn.
        if (!isViewAvailable) return
        // Clearing first makes a second result replace the list instead of adding to it.
        clearBodyComponents()
        viewModel.bundles.forEach { bundle ->
            addBodyComponent(TextComponent(TextModel().apply { setText(bundle.name) }))
            bundle.plans.forEach { plan ->
                val button = ButtonModel().apply {
                    // For example, a plan named Monthly shows as "Monthly", two spaces, then its
                    // price-with-interval text.
                    buttonText = MNString.fromConcatenation(MNString.fromString("${plan.name}  "), plan.buildPriceAmountWithIntervalText())
                }
                button.setOnClickHandler {
                    // The button stays busy until the action passed to selectPlan runs markIdle.
                    button.markBusy()
                    viewModel.selectPlan(bundle, plan, MNAction { button.markIdle() })
                }
                addBodyComponent(ButtonComponent(button))
            }
        }
    }
}
