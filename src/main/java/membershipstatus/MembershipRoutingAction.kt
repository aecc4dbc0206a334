/*
 * Runs one of three membership operations picked by an integer mode fixed at construction. Each
 * operation hands its results to a MembershipStatusAction or MembershipStatusConsumer built on the
 * same fragment model, so the UI state changed here is restored by those classes. The instance is
 * Serializable and holds the model and subscription handler that it passes to App or AppSession.
 */
package membershipstatus

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import callbacks2.CallbackConsumer
import timber.log.Timber
import java.io.Serializable

class MembershipRoutingAction(
    val model: ExternalMembershipStatusFragmentModel,
    val handler: SubscriptionHandler,
    mode: Int
) : MNAction, Serializable {

    val mode = mode

    /**
     * Secondary constructor that takes the arguments in swapped order and fixes mode to 2, so it
     * always takes the else branch, the gated status refresh.
     */
    constructor(handler: SubscriptionHandler, model: ExternalMembershipStatusFragmentModel) : this(model, handler, 2)

    override fun runThrows() {
        when (mode) {
            0 -> {
                // The button is marked busy before sign-out, and MembershipStatusConsumer mode 3
                // marks it idle again.
                model.secondaryCallToActionModel.markBusy()
                App.signOut(handler, MembershipStatusConsumer(model, 3))
            }

            1 -> {
                model.primaryCallToActionModel.markBusy()
                // Both callbacks mark the primary button idle again: action mode 17 then begins
                // completion, and consumer mode 2 shows the CommandError.
                AppSession.restoreUserMembership(
                    handler,
                    MembershipStatusAction(model, 17),
                    MembershipStatusConsumer(model, 2)
                )
            }
            else -> {
                // The refresh runs only on access-gated networks. Elsewhere this branch only logs
                // an error and leaves the model untouched.
                if (!Network.current().isAccessGated) {
                    Timber.e("Attempting to launch " + ExternalOnboardingStrategy.EXTERNAL_GATES.toString() + " Routing on a non-paid network.")
                } else {
                    AppSession.membershipStatus.refreshMembershipStatus(
                        handler,
                        MembershipStatusAction(model, 16),
                        CallbackConsumer(21)
                    )
                }
            }
        }
    }
}
