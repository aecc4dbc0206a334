/*
 * Receives a chosen plan for the payment screen, with type deciding what happens to it. The
 * parameter is typed Any and cast in each branch, so a non-PlanData argument throws
 * ClassCastException.
 */
package onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import timber.log.Timber
import java.io.Serializable

// type 0 starts the purchase of the plan, anything else stores it as the selected plan
class PaymentPlanConsumer(
@JvmField val fragment : InternalPaymentFragment,
@JvmField val type: Int): MNConsumer<Any>, Serializable
{
    override fun acceptThrows(param: Any)
    {
        when (type)
        {
            0 ->
            {
                param as PlanData

                // Keyboard and focus are cleared before the busy state is shown and the purchase
                // begins.
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()
                Timber.d("Beginning Purchase Process...")

                // Busy is switched on here and switched off by the PaymentButtonAction with type 1
                // passed to the purchase call below.
                fragment.priceBreakdownDriver!!.toggleBusy(true)

                fragment.viewModel.executePurchaseAndContinue(fragment,
                    PaymentButtonAction(fragment, 1))
            }
            else -> { param as PlanData

                // Stores the plan with the view model's bundle in the shared InternalOnboarding
                // payment info, not in the fragment.
                InternalOnboarding.paymentInfo.setBundlePlanAndInviteToken(
                    fragment.viewModel.bundle, param) }
        }
    }
}
