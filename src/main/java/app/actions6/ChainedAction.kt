/*
 * Wraps an MNAction so that a side step, chosen by an integer kind fixed at construction, comes
 * before it: closing the loading dialog, clearing the deep-link bundle token, or fetching payment
 * customer data. The class is Serializable, so serializing it also needs the wrapped action to be
 * serializable.
 */
package app.actions6

import app.onboarding3.ResultActionConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

class ChainedAction(
    private val kind: Int,
    private val action: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                action.run()
            }
            1 -> {
                DeepLinkContext.clearBundleToken()
                action.run()
            }
            2 -> {
                action.run()
            }
            3 -> {
                // The action is not run here; it is handed to a ResultActionConsumer given to the
                // payment data fetch, so when it runs depends on that consumer.
                PaymentController.fetchCustomerData(ResultActionConsumer(5, action))
            }
            4 -> {
                action.run()
            }
            5 -> {
                action.run()
            }
            6 -> {
                action.run()
            }
            else -> {
                // Any kind outside 0–6 runs the action through MNCallback.safeInvoke instead of
                // calling run() directly.
                MNCallback.safeInvoke(action)
            }
        }
    }
}
