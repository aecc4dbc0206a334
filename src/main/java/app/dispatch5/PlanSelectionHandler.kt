/*
 * Consumer for the payment screen in which kind 0 starts the purchase and any other kind stores a
 * chosen plan. Kind 0 hides the keyboard, marks the price breakdown busy and hands a kind 1
 * PaymentAction to executePurchaseAndContinue. Running that action clears the busy flag again.
 * Other kinds cast o to PlanData and record it together with the view model's bundle.
 */
package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment

import java.io.Serializable

import timber.log.Timber

class PlanSelectionHandler(val fragment: ExternalPaymentFragment, val kind: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()
                Timber.d("Beginning Purchase Process...")
                fragment.priceBreakdownDriver!!.toggleBusy(true)
                val action = PaymentAction(fragment, 1)
                fragment.viewModel.executePurchaseAndContinue(fragment, action)
            }
            else -> {
                val plan = o as PlanData
                ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(fragment.viewModel.bundle, plan)

            }
        }
    }
}
