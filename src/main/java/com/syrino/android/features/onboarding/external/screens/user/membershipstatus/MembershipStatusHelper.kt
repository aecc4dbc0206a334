package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import membershipstatus.MembershipStatusAction
import timber.log.Timber

/**
 * The actions the membership status screen offers, each taking the user to the step that solves
 * the diagnosed problem (AppSession.membershipStatus).
 */
object MembershipStatusHelper {

    private val status get() = AppSession.membershipStatus

    @JvmStatic
    fun signOut() {
        Timber.d("Membership status: sign out")
        ExternalOnboarding.signOut()
    }

    /** Joins the network again (MembershipStatusAction 20). */
    @JvmStatic
    fun rejoin(model: ExternalMembershipStatusFragmentModel) {
        MembershipStatusAction(model, 20).run()
    }

    /** Back to the questions, then back here. */
    @JvmStatic
    fun fixQuestions() {
        val questions = when (status.gateType) {
            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL
            else -> ExternalOnboardingStrategy.QUESTIONS_GATE
        }
        ExternalOnboarding.navigator.beginBypassStrategy(
            questions,
            ExternalOnboardingScreen.MEMBERSHIP_STATUS,
            ExternalOnboardingStrategy.MEMBERSHIP_STATUS
        )
    }

    /**
     * The gates are passed: what is left is paying (a pending payment), else the gates route on.
     */
    @JvmStatic
    fun goToNextStage() {
        val pendingPayment = status.problem in listOf(
            ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT,
            ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT,
            ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT,
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
        )
        ExternalOnboarding.navigator.beginStrategy(
            if (pendingPayment) ExternalOnboardingStrategy.PAID_TAIL else ExternalOnboardingStrategy.EXTERNAL_GATES
        )
    }

    /** Looks at the status again (the membership status strategy diagnoses anew). */
    @JvmStatic
    fun checkRetry() {
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, popCurrent = true)
    }

    @JvmStatic
    fun enterFreeNetwork() {
        ExternalOnboarding.navigator.beginCompletion()
    }

    @JvmStatic
    fun onSolmeBexJoined() {
        ExternalOnboarding.navigator.beginCompletion()
    }

    /**
     * Goes on to what the first plan needs: a wallet for a token-gated plan, else the payment (or
     * access) confirmation.
     */
    @JvmStatic
    fun performPrimaryAction() {
        val screen = when {
            status.isNonpaidBundle -> ExternalOnboardingScreen.PAYMENT_CONFIRMATION
            status.isFirstPlanTokenGated -> ExternalOnboardingScreen.WALLET_CONFIRMATION
            else -> ExternalOnboardingScreen.PAYMENT_CONFIRMATION
        }
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, screen)
    }

    /** Asks to join again: the questions and the host's approval. */
    @JvmStatic
    fun requestAccess() {
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
    }

    @JvmStatic
    fun viewPlans() {
        ExternalOnboarding.navigator.beginBypassStrategy(
            ExternalOnboardingStrategy.PLAN_MODIFICATION,
            ExternalOnboardingScreen.PLAN_SELECTION
        )
    }

    /**
     * The network's plans as the app can offer them: the data holds no web address for the
     * network, so the plan selection opens.
     */
    @JvmStatic
    fun viewPlansOnWeb() = viewPlans()
}
