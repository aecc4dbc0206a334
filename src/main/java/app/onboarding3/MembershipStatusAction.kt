/*
 * Maps an integer caseId to a single call on an InternalMembershipStatusFragmentModel, so one
 * serializable MNAction class can serve as many different callbacks. The model and caseId are
 * fixed at construction, and runThrows reads them on every run. Most cases start an onboarding
 * strategy, exit, refresh or dismiss. Case 15 reads InternalOnboarding.membershipStatus at run
 * time, so it can choose a different screen on each run.
 */
package app.onboarding3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel

import java.io.Serializable

// Runs one of several membership status actions, selected by caseId.
class MembershipStatusAction constructor(
    val model: InternalMembershipStatusFragmentModel,
    val caseId: Int
) : MNAction, Serializable {

    /**
     * Each run makes exactly one model call, chosen by caseId, and returns nothing.
     */
    override fun runThrows() {
        when (caseId) {
            0 -> model.beginStrategy(InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            // Cases 1 to 6, 18 and any id not listed all end in model.onExit(), so an unknown
            // caseId exits instead of throwing.
            1 -> model.onExit()
            2 -> model.onExit()
            3 -> model.onExit()
            4 -> model.onExit()
            5 -> model.onExit()
            6 -> model.onExit()
            7 -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            8 -> model.refreshStatus()
            // Cases 9 to 11 all begin LAUNCH_INTERNAL_ONBOARDING through the bypass entry,
            // targeting the PLAN_SELECTION screen.
            9 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
            10 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
            11 -> model.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION)
            // Cases 12 to 14 run the model's dismissAction instead of calling a model method.
            12 -> model.dismissAction.run()
            13 -> model.dismissAction.run()
            14 -> model.dismissAction.run()
            15 -> {
                with(InternalOnboarding) {
                    when {
                        // The checks run in order: nonpaid bundle, then token-gated first plan,
                        // then free first plan. Only a token-gated first plan reaches
                        // WALLET_CONFIRMATION, because every other branch, the fallback included,
                        // picks PAYMENT_CONFIRMATION. For example, a status that is both a nonpaid
                        // bundle and token-gated matches the first check and goes to
                        // PAYMENT_CONFIRMATION.
                        membershipStatus.isNonpaidBundle() -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
                        membershipStatus.isFirstPlanTokenGated() -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.WALLET_CONFIRMATION)
                        membershipStatus.isFirstPlanFree() -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
                        else -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
                    }
                }
            }
            // Cases 16 and 17 begin a strategy without naming a screen.
            16 -> model.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
            17 -> model.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            18 -> model.onExit()
            else -> model.onExit()
        }
    }
}
