/*
 * Runs a two-step bundle flow on the plan settings screen. Kind 0 gives PaymentController a new
 * instance of kind 1 to run next. Kind 1, or any other non-zero kind, requests the purchased
 * bundle for the fragment's bundle id.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel

import app.chat.CallbackDispatcher

import java.io.Serializable

class PlanBundleAction(private val fragment: SettingsPlanFragment, private val model: LegacyButtonModel?, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                PaymentController.onBundleBuyOrCancel(PlanBundleAction(fragment, model, 1))
            }
            else -> {
                val bundle = fragment.bundle
                // CallbackDispatcher kind 15 and BusyResetCallback both get the fragment and the
                // same button model.
                NetworkPresenter.getPurchasedBundle(fragment, bundle.id, CallbackDispatcher(fragment, model, 15), BusyResetCallback(fragment, model))
            }
        }
    }
}
