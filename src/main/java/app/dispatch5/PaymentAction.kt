/*
 * Action for the payment screen: kind 0 opens more buying options, and any other kind clears the
 * price breakdown's busy state.
 */
package app.dispatch5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment

import java.io.Serializable

class PaymentAction(val fragment: ExternalPaymentFragment, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                fragment.viewModel.beginMoreBuyingOptions()
            }
            else -> {
                // Throws NullPointerException if the price breakdown driver is null.
                val model = fragment.priceBreakdownDriver!!
                model.toggleBusy(false)

            }
        }
    }
}
