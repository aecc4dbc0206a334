/*
 * Requests the bundles on component setup and rebuilds the body when they arrive. Each bundle gets
 * a title text followed by one button per plan, and the sign-in button comes last. A plan button
 * marks itself busy on tap and is freed by the done action the view model runs when selection
 * fails.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/**
 * Lists the network's bundles, each with a button per plan (name and price); a tap picks that
 * plan. Under them, the sign-in link for members.
 */
class ExternalPlanSelectionFragment : BaseExternalOnboardingComponentFragment<ExternalPlanSelectionFragmentModel>() {

    /** The action that shows the loaded bundle cards in place of the placeholder, kept once bundles arrive. */
    var revealBundles: (() -> Unit)? = null

    /**
     * The cast assumes the strategy returns an ExternalPlanSelectionFragmentModel for
     * PLAN_SELECTION; otherwise it throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalPlanSelectionFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PLAN_SELECTION) as ExternalPlanSelectionFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Loading is asynchronous; showBundles runs from the success callback, possibly after the
        // view is gone.
        viewModel.loadBundles(MNAction { showBundles() })
    }

    private fun showBundles() {
        // A late callback after the view is gone adds nothing; the loaded bundles stay in the view
        // model.
        if (!isViewAvailable) return
        // Clearing first makes a repeated load replace the earlier list instead of appending to
        // it.
        clearBodyComponents()
        viewModel.bundles.forEach { bundle ->
            addBodyComponent(TextComponent(TextModel().apply { setText(MNString.fromString(bundle.name)) }))
            bundle.plans.forEach { plan ->
                val button = createPrimaryActionButton(plan.name, plan.buildPriceAmountWithIntervalText())
                button.setOnClickHandler {
                    // Stays busy until the done action passed to selectPlan runs; the view model
                    // runs it on both of its error paths.
                    button.markBusy()
                    viewModel.selectPlan(bundle, plan, MNAction { button.markIdle() })
                }
                addBodyComponent(ButtonComponent(button))
            }
        }
        // The view model's single sign-in button model, added after every plan.
        addBodyComponent(ButtonComponent(viewModel.signInButtonModel))
    }

    /**
     * The label is the name, two spaces, then the price text: plan "Basic" with price text P reads
     * "Basic  P".
     */
    private fun createPrimaryActionButton(name: String, price: MNString): ButtonModel =
        viewModel.createPrimaryActionButtonModel(
            MNString.fromConcatenation(MNString.fromString("$name  "), price)
        )
}
