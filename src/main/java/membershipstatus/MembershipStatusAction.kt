/*
 * Runs a follow-up step on an ExternalMembershipStatusFragmentModel, picked by an integer mode
 * fixed at construction. MembershipRoutingAction and MembershipStatusConsumer build it as a
 * callback. Most modes delegate straight to the model: refreshing, retrying, refreshing the
 * status, or starting an ExternalOnboardingStrategy, some with a starting screen. Mode 18 reads
 * AppSession.membershipStatus when it runs to choose the screen. Mode 20 issues a network join and
 * wires MembershipStatusConsumer mode 4 to handle its CommandError.
 */
package membershipstatus

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import callbacks2.CallbackConsumer
import java.io.Serializable

class MembershipStatusAction(
    val model: ExternalMembershipStatusFragmentModel,
    mode: Int
) : MNAction, Serializable {

    val mode= mode

    override fun runThrows() {
        // Modes 0 to 7 all run refreshAction, and 13 to 15 and 22 run retryAction. Modes 10 to 12
        // begin the same bypass strategy. Any mode not listed, including negative ones, starts
        // DELETE_ACCOUNT.
        when (mode) {
            0 -> {
                model.refreshAction.run()
            }
            1 -> {
                model.refreshAction.run()
            }
            2 -> {
                model.refreshAction.run()
            }
            3 -> {
                model.refreshAction.run()
            }
            4 -> {
                model.refreshAction.run()
            }
            5 -> {
                model.refreshAction.run()
            }
            6 -> {
                model.refreshAction.run()
            }
            7 -> {
                model.refreshAction.run()
            }
            8 -> {
                model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            9 -> {
                model.refreshStatus()
            }
            10 -> {
                model.beginBypassStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            11 -> {
                model.beginBypassStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            12 -> {
                model.beginBypassStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            13 -> {
                model.retryAction.run()
            }
            14 -> {
                model.retryAction.run()
            }
            15 -> {
                model.retryAction.run()
            }
            16 -> {
                model.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            17 -> {
                // MembershipRoutingAction mode 1 passes this mode to restoreUserMembership, so it
                // undoes that branch's markBusy before navigation moves on.
                model.primaryCallToActionModel.markIdle()
                ExternalOnboarding.navigator.beginCompletion()
            }
            18 -> {
                // The checks run in order, and a nonpaid bundle wins over a token-gated first
                // plan. WALLET_CONFIRMATION opens only when the bundle is not nonpaid and the
                // first plan is token-gated. Every other case opens PAYMENT_CONFIRMATION.
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                } else if (AppSession.membershipStatus.isFirstPlanTokenGated) {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.WALLET_CONFIRMATION)
                } else if (AppSession.membershipStatus.isFirstPlanFree) {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                } else {
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                }
            }
            19 -> {
                model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
            }
            20 -> {
                // MembershipStatusConsumer mode 4, passed to this join, closes this dialog. That
                // mode also sets the primary button back to this mode, so the join can be repeated
                // from the same screen.
                LoadingDialog.showDark()
                // The action keeps only the model, so the subscription handler comes from
                // FragmentNavigator.
                NetworkPresenter.joinSolmeBex(
                    FragmentNavigator.subscriptionHandler,
                    model.contextualNetwork.id,
                    CallbackConsumer(22),
                    MembershipStatusConsumer(model, 4)
                )
            }
            21 -> {
                model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            }
            22 -> {
                model.retryAction.run()
            }
            else -> {
                model.beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            }
        }
    }
}
