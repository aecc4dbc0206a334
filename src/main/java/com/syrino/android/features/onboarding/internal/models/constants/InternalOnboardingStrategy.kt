/*
 * Lists the onboarding flow strategies and converts between the constants and strategy objects in
 * both directions. createStrategyInstance builds a fresh BaseInternalStrategy for a constant, and
 * getEnumeratedType recovers the constant from a running strategy through runtime type checks.
 * This lets code store or compare which strategy the navigator holds. isPrimeStrategy marks the
 * two entry strategies. The two directions are maintained separately: the compiler checks the when
 * for exhaustiveness, but it does not check the if chain.
 */
package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalApprovalGateBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalPaidQuestionsBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.bypass.InternalQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalCancelProgressStrategy
import com.syrino.android.features.onboarding.internal.strategy.routing.InternalGateRoutingStrategy
import com.syrino.android.features.onboarding.internal.strategy.routing.InternalPaidTailRoutingStrategy
import com.syrino.android.features.onboarding.internal.strategy.start.InternalLaunchOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.start.InternalResumeOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalCompletionStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalMembershipStatusStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailMoneyStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailNonpaidSubPrimeStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailWeb3Strategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPlanModificationStrategy

enum class InternalOnboardingStrategy
{
    LAUNCH_INTERNAL_ONBOARDING,
    RESUME_INTERNAL_ONBOARDING,
    COMPLETION,
    PAID_TAIL_NONPAID,
    PAID_TAIL_MONEY,
    PAID_TAIL_WEB3,
    PLAN_MODIFICATION,
    MEMBERSHIP_STATUS,

    QUESTIONS_GATE,
    APPROVAL_ONLY,
    QUESTIONS_AND_APPROVAL,
    PRIVATE_QUESTIONS_AND_APPROVAL,

    CANCEL_PROGRESS,

    INTERNAL_GATES,
    PAID_TAIL,

    NONE,

    ABORT;

    // Each call returns a new object. Adding a constant forces a new arm here, because the when is
    // used as an expression and must cover every constant.
    fun createStrategyInstance(): BaseInternalStrategy
    {

        return when(this)
        {
            LAUNCH_INTERNAL_ONBOARDING -> InternalLaunchOnboardingStrategy()
            RESUME_INTERNAL_ONBOARDING -> InternalResumeOnboardingStrategy()
            COMPLETION -> InternalCompletionStrategy()
            NONE -> InternalNoOpStrategy()

            ABORT -> InternalAbortStrategy()

            MEMBERSHIP_STATUS -> InternalMembershipStatusStrategy()
            PAID_TAIL_NONPAID -> InternalPaidTailNonpaidSubPrimeStrategy()
            PAID_TAIL_MONEY -> InternalPaidTailMoneyStrategy()
            PAID_TAIL_WEB3 -> InternalPaidTailWeb3Strategy()
            PLAN_MODIFICATION -> InternalPlanModificationStrategy()

            QUESTIONS_AND_APPROVAL -> InternalQuestionsAndApprovalBypassStrategy()
            QUESTIONS_GATE -> InternalPaidQuestionsBypassStrategy()
            APPROVAL_ONLY -> InternalApprovalGateBypassStrategy()
            INTERNAL_GATES -> InternalGateRoutingStrategy()

            // Shares InternalNoOpStrategy with NONE. Since getEnumeratedType tests that class
            // first, an instance built here maps back to NONE, not to this constant.
            PRIVATE_QUESTIONS_AND_APPROVAL -> InternalNoOpStrategy()

            CANCEL_PROGRESS -> InternalCancelProgressStrategy()

            PAID_TAIL -> InternalPaidTailRoutingStrategy()
        }
    }

    // True only for the launch and resume strategies; every other constant, NONE and ABORT
    // included, is false.
    val isPrimeStrategy: Boolean
        get() = when(this)
        {
            LAUNCH_INTERNAL_ONBOARDING,
            RESUME_INTERNAL_ONBOARDING -> true
            else -> false
        }

    companion object
    {
        // Maps an instance back to its constant by checking its runtime type in order. If one
        // strategy class extends another, the first matching check wins. Any instance not listed
        // yields NONE. As a result, PRIVATE_QUESTIONS_AND_APPROVAL is never returned.
        fun getEnumeratedType(currentStrategy: BaseInternalStrategy): InternalOnboardingStrategy
        {
            if(currentStrategy is InternalNoOpStrategy) return NONE
            if(currentStrategy is InternalAbortStrategy) return ABORT

            if(currentStrategy is InternalLaunchOnboardingStrategy) return LAUNCH_INTERNAL_ONBOARDING
            if(currentStrategy is InternalResumeOnboardingStrategy) return RESUME_INTERNAL_ONBOARDING

            if(currentStrategy is InternalMembershipStatusStrategy) return MEMBERSHIP_STATUS
            if(currentStrategy is InternalCompletionStrategy) return COMPLETION
            if(currentStrategy is InternalPaidTailNonpaidSubPrimeStrategy) return PAID_TAIL_NONPAID
            if(currentStrategy is InternalPaidTailMoneyStrategy) return PAID_TAIL_MONEY
            if(currentStrategy is InternalPaidTailWeb3Strategy) return PAID_TAIL_WEB3
            if(currentStrategy is InternalPlanModificationStrategy) return PLAN_MODIFICATION

            // If the questions-only or approval-only class extends
            // InternalQuestionsAndApprovalBypassStrategy, its instances resolve to
            // QUESTIONS_AND_APPROVAL, since that check comes first.
            if(currentStrategy is InternalQuestionsAndApprovalBypassStrategy) return QUESTIONS_AND_APPROVAL
            if(currentStrategy is InternalPaidQuestionsBypassStrategy) return QUESTIONS_GATE
            if(currentStrategy is InternalApprovalGateBypassStrategy) return APPROVAL_ONLY
            if(currentStrategy is InternalGateRoutingStrategy) return INTERNAL_GATES

            // PAID_TAIL is tested after the nonpaid, money and web3 paid-tail classes. So if any
            // of those extends InternalPaidTailRoutingStrategy, it is still reported as its own
            // constant.
            if(currentStrategy is InternalPaidTailRoutingStrategy) return PAID_TAIL

            if(currentStrategy is InternalCancelProgressStrategy) return CANCEL_PROGRESS

            // A strategy class added without a matching check here falls through to NONE with no
            // compile error, unlike in createStrategyInstance.
            return NONE
        }
    }
}
