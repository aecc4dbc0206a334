/*
 * Maps each onboarding screen constant to a fresh fragment for that screen. NONE, EXIT and DEBUG
 * are markers rather than screens and throw when asked for an instance. The two wallet screens
 * share InternalOnboarding.paymentInfo and move the navigator's current strategy forward from
 * their callbacks, so the selection screen has to store a wallet before the confirmation screen is
 * created.
 */
package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.features.web3.models.json.Wallet

enum class InternalOnboardingScreen
{
    NONE, // 0
    EXIT, //1,
    DEBUG, //2

    //Screens
    SCREENING_QUESTIONS, //3
    MEMBERSHIP_STATUS, //4
    CANCEL_PROGRESS, //5
    PLAN_SELECTION, //6
    PAYMENT_CONFIRMATION, //7
    NONPAID_PLAN_BUY, //8
    WALLET_SELECTION, //9
    WALLET_CONFIRMATION, //10,
    ALERT_PENDING_APPROVAL; //11

    fun createScreenInstance(): BaseInternalOnboardingFragment<*>
    {
        // Built on every call but thrown only for the three marker constants; callers have to
        // filter those out before asking for an instance.
        val nullException = IllegalArgumentException("Not a concrete screen type")

        return when(this)
        {
            NONE -> throw nullException
            EXIT -> throw nullException
            DEBUG -> throw nullException
            CANCEL_PROGRESS -> InternalCancelProgressFragment()
            SCREENING_QUESTIONS -> InternalScreeningQuestionsFragment()
            MEMBERSHIP_STATUS -> InternalMembershipStatusFragment()
            PLAN_SELECTION -> InternalPlanSelectionFragment()
            PAYMENT_CONFIRMATION -> InternalPaymentFragment()
            NONPAID_PLAN_BUY -> InternalNonpaidPlanBuyFragment()
            // The wallet forms take the plan being bought from the payment information: the picked
            // wallet is kept there, and confirming buys with it; the strategy moves on once bought.
            WALLET_SELECTION -> InternalOnboarding.paymentInfo.let { info ->
                lateinit var screen: InternalSelectWalletFragment
                // The callback refers to the fragment it is passed to, so screen is declared
                // lateinit first; it is read only when the callback fires, after the assignment
                // has finished.
                screen = InternalSelectWalletFragment.create(info.plan, info.bundle, MNConsumer {
                    // With nothing picked, an empty Wallet() is stored instead of null, so
                    // paymentInfo.wallet gets a non-null value here.
                    info.wallet = screen.selectedWallet ?: Wallet()
                    InternalOnboarding.navigator.currentStrategy.goForward()
                })
                screen
            }
            WALLET_CONFIRMATION -> InternalOnboarding.paymentInfo.let { info ->
                lateinit var screen: InternalWalletConfirmationFragment
                // info.wallet is read once, when this fragment is created, so a wallet stored
                // after that point will not reach a confirmation screen that has already been
                // built.
                screen = InternalWalletConfirmationFragment.create(info.plan, info.bundle, info.wallet, MNConsumer {
                    screen.buyWithWallet(MNAction { InternalOnboarding.navigator.currentStrategy.goForward() })
                })
                screen
            }
            ALERT_PENDING_APPROVAL -> InternalAlertPendingApprovalOnlyFragment()
        }
    }
}
