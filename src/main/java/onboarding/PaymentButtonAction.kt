/*
 * Payment-screen action picked by type: 0 forwards a secondary button click to the view model, and
 * any other value clears the price breakdown's busy state.
 */
package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import java.io.Serializable

class PaymentButtonAction(
@JvmField val fragment: InternalPaymentFragment,
@JvmField val type: Int): MNAction, Serializable
{
    override fun runThrows()
    {
        when (type)
        {
            0 -> fragment.viewModel.onSecondaryButtonClicked()
            else -> { fragment.priceBreakdownDriver!!.toggleBusy(false) }
        }
    }
}
