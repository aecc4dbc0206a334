/*
 * Reacts to the outcome of a bundle purchase in external onboarding, with the behaviour fixed by
 * which constructor built the instance. Kind 0 receives the purchase error. On status 410 it
 * refetches the current network and passes a new kind 1 instance, carrying the same fragment,
 * model and callback, as the success consumer, so the two kinds chain. Kind 1 runs once the
 * network is back: it re-enables navigation, starts the membership status strategy and invokes the
 * callback.
 */
package app.dispatch5

import app.billing.MultiActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// kind 0 handles a failed bundle purchase, kind 1 handles the refreshed network afterwards
class BuyBundleCallback private constructor(
    val kind: Int,
    val actions: MBFragment,
    val callback: MNAction,
    val model: ExternalPaymentFragmentModel,
) : MNConsumer<Any>, Serializable {

    /**
     * The two secondary constructors take the same types and differ only in argument order:
     * (actions, callback, model) selects kind 0.
     */
    constructor(actions: MBFragment, callback: MNAction, model: ExternalPaymentFragmentModel) :
        this(0, actions, callback, model)

    /**
     * Swapping model and callback selects kind 1. The 410 branch below builds the network
     * refresh's success consumer this way.
     */
    constructor(actions: MBFragment, model: ExternalPaymentFragmentModel, callback: MNAction) :
        this(1, actions, callback, model)

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                // In kind 0 the value must be a CommandError; any other type makes this cast
                // throw.
                val error = value as CommandError
                // 410: the selected plan is gone, so refresh the network and restart onboarding
                if (error.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    // The network id is read when the error arrives, so the refresh targets
                    // whichever network is current at that moment.
                    val id = Network.current().id
                    // The callback is not invoked here. It is handed on to the kind 1 instance for
                    // success and to MultiActionConsumer(13, callback) for failure.
                    NetworkPresenter.getNetwork(
                        actions,
                        id,
                        false,
                        BuyBundleCallback(actions, model, callback),
                        MultiActionConsumer(13, callback),
                    )
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    // For any status other than 410, the callback runs before the error dialog is
                    // shown.
                    MNCallback.safeInvoke(callback)
                    DialogUtil.showError(error)
                }
            }
            else -> {
                // In kind 1 the consumed value is ignored. Navigation is re-enabled first, then
                // the strategy begins, and the callback runs last.
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                actions.setCanNavigate(true)
                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                MNCallback.safeInvoke(callback)
            }
        }
    }
}
