/*
 * Handles a click on a LegacyButtonModel from the plan settings screen, with caseIndex choosing
 * between resubscribing and changing the plan. Resubscribing with a card on file marks the button
 * busy and builds a DeferredAction. External bundles run that action at once; other bundles first
 * go through PaymentController.checkExpiringNetworkSubscription with a MultiCallback that holds
 * the same action and button. Without a card the payment flow starts instead, and every other case
 * either shows a dialog during a trial or opens the plan toggle screen.
 */
package app.actions5

import androidx.lifecycle.lifecycleScope
import app.billing.LegacyButtonIdleAction
import app.callbacks.dispatch.DeferredAction
import app.dispatch2.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Button handler for the plan settings screen: case 0 resubscribes, any other case toggles the plan.
 */
class PlanActionConsumer(
    val fragment: SettingsPlanFragment,
    val plan: PlanData,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        // value must be the clicked LegacyButtonModel; any other type throws ClassCastException
        // before anything else happens.
        val button = value as LegacyButtonModel
        val fragment = fragment
        when (caseIndex) {
            0 -> {
                Timber.d("Resubscribing...")
                if (fragment.bundle.hasCard()) {
                    button.markBusy()
                    val plan = plan
                    // The action is only built here; whether it runs now or later depends on the
                    // branch below.
                    val action: MNAction = DeferredAction(fragment, plan, 17, button)
                    if (fragment.bundle.isExternalBundle) action.run()
                    else {
                        // Here the action is not run directly; it is handed, with the button, to
                        // the MultiCallback passed to the expiring subscription check.
                        PaymentController.checkExpiringNetworkSubscription(
                            MultiCallback(
                                10,
                                fragment,
                                plan,
                                action,
                                button
                            )
                        )
                    }
                } else {
                    button.markBusy()
                    // Without a card, the payment flow starts instead, tied to the view's
                    // lifecycle scope so it is cancelled when the view is destroyed. onProcessingComplete
                    // puts the button back to idle.
                    PaymentController.beginPaymentFlow(
                        fragment,
                        fragment.viewLifecycleOwner.lifecycleScope,
                        fragment.bundle,
                        fragment.bundle.firstPlan,
                        onProcessingComplete = LegacyButtonIdleAction(button, 2)
                    )
                }
            }

            else -> {
                // A trialing subscription blocks the toggle and shows a dialog about the plan
                // instead of navigating.
                if (fragment.bundle.subscription.isTrialing) {
                    DialogUtil.showNoPlanToggleDuringTrialDialog(plan)
                } else {
                    FragmentNavigator.showFragmentForResult(SettingsPlanToggleFragment.create(fragment.bundle))
                }
            }
        }
    }
}
