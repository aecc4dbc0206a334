/*
 * Maps a kind to what happens when a dialog is dismissed. onDismiss receives a possibly null
 * Intent, which only kind 1 forwards to fragments; the other kinds ignore it. Kinds 0 to 3 are
 * listed, and any other value runs onContainerFragmentDismissed.
 */
package app.dispatch2

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentUtils

/** Its `OnDialogDismissListener.onDismiss(Intent)` body: a no-op, a fragment-refresh
    block, a payment-coachmark check, a plan-purchased notification, or
    onContainerFragmentDismissed(). */
class DialogDismissAction(
    val kind: Int,
) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        when (kind) {
            0 -> {}
            // The current non-dialog fragment and the drawer are refreshed only when such a
            // fragment exists. The main fragment is checked separately and is updated whenever it
            // is showing.
            1 -> {
                val fragment = FragmentNavigator.getCurrentFragmentNonDialog()
                if (fragment != null) {
                    fragment.updateViewIfReady(intent)
                    MBApplication.getMainActivity().refreshDrawer()
                }
                if (FragmentNavigator.isMainFragmentShowing) {
                    FragmentNavigator.mainFragment?.updateViewIfReady(intent)
                }
            }
            2 -> PaymentUtils.showPaymentCoachmarkIfNeeded()
            3 -> InternalOnboarding.notifyPlanPurchasedSuccess()
            else -> InternalOnboarding.onContainerFragmentDismissed()
        }
    }
}
