/*
 * Describes the rows of the membership status screen. Each row holds display strings, a state and
 * an optional action that runs on tap. The companion's factories fix the wording of each step and
 * the action, if any, it carries. The account step restarts ACCOUNT_MANAGEMENT, and both plan
 * steps start PLAN_MODIFICATION at PLAN_SELECTION, through the shared ExternalOnboarding
 * navigator.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * One row of the membership status screen: what the step is (title, optional detail), how far
 * the user got with it (state) and what tapping it does. The factories name the steps of joining
 * a network; steps that can be revisited (account, plan) open the matching strategy.
 */
class ExternalMembershipStatusStep(
    val title: MNString,
    val subtitle: MNString,
    val state: ExternalMembershipStatusStepState,
    private val action: MNAction?
) {

    /** Tapping the row: runs its action, if it has one. */
    fun onClick() = execute()

    /**
     * A row built without an action does nothing when tapped.
     */
    fun execute() {
        action?.run()
    }

    companion object {
        /**
         * Wraps plain strings into MNString; rows without detail get an empty subtitle rather than
         * null.
         */
        private fun step(title: String, state: ExternalMembershipStatusStepState, action: MNAction? = null, subtitle: String = "") =
            ExternalMembershipStatusStep(MNString.fromString(title), MNString.fromString(subtitle), state, action)

        /**
         * One shared instance serves every account row; it reads ExternalOnboarding.navigator only
         * when run, not when built.
         */
        private val editAccountAction = MNAction {
            ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
        }

        /**
         * Starts PLAN_MODIFICATION through beginBypassStrategy, naming PLAN_SELECTION as the
         * screen, so both plan rows lead to the same place.
         */
        private val editPlanAction = MNAction {
            ExternalOnboarding.navigator.beginBypassStrategy(
                ExternalOnboardingStrategy.PLAN_MODIFICATION,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
        }

        @JvmStatic
        fun createEditAccount(state: ExternalMembershipStatusStepState) =
            step("Create your account", state, editAccountAction)

        /**
         * Shares its title and action with createChoosePlan; only this one shows planDetails as
         * the subtitle.
         */
        @JvmStatic
        fun createEditPlanSelection(state: ExternalMembershipStatusStepState, planDetails: String) =
            step("Choose a plan", state, editPlanAction, planDetails)

        @JvmStatic
        fun createChoosePlan(state: ExternalMembershipStatusStepState) =
            step("Choose a plan", state, editPlanAction)

        @JvmStatic
        @JvmOverloads
        fun createEditAnswers(state: ExternalMembershipStatusStepState, action: MNAction? = null) =
            step("Answer the questions", state, action)

        /**
         * Unlike createEditAnswers, this row requires a non-null action from the caller.
         */
        @JvmStatic
        fun createContinueQuestions(state: ExternalMembershipStatusStepState, action: MNAction) =
            step("Continue answering the questions", state, action)

        /**
         * The subtitle is fixed, and there is no action, so tapping does nothing.
         */
        @JvmStatic
        fun createApprovalPending(state: ExternalMembershipStatusStepState) =
            step("Wait for approval", state, subtitle = "A host reviews your request")

        @JvmStatic
        fun createApproved(state: ExternalMembershipStatusStepState, action: MNAction) =
            step("Request approved", state, action)

        /**
         * This and the other factories that take only a state build rows with no action: they show
         * status but do nothing on tap.
         */
        @JvmStatic
        fun createRequestDeclined(state: ExternalMembershipStatusStepState) =
            step("Request declined", state)

        @JvmStatic
        fun createRejoinNetwork(state: ExternalMembershipStatusStepState, action: MNAction) =
            step("Rejoin the network", state, action)

        @JvmStatic
        fun createRemovedFromNetwork(state: ExternalMembershipStatusStepState) =
            step("You were removed from this network", state)

        @JvmStatic
        fun createViewPlansOnWeb(state: ExternalMembershipStatusStepState) =
            step("View plans on the web", state)

        /**
         * These two take no state; they always show TROUBLE.
         */
        @JvmStatic
        fun createPlanNotAvailable() =
            step("This plan is not available", ExternalMembershipStatusStepState.TROUBLE)

        @JvmStatic
        fun createPlanNotAvailableOnAndroid() =
            step("This plan is not available on Android", ExternalMembershipStatusStepState.TROUBLE)

        @JvmStatic
        fun createNoInviteTokenStep(state: ExternalMembershipStatusStepState) =
            step("An invitation is required to join", state)

        @JvmStatic
        fun createUnableToJoin(state: ExternalMembershipStatusStepState) =
            step("Unable to join this network", state)

        @JvmStatic
        fun createConfirmAccess(state: ExternalMembershipStatusStepState) =
            step("Confirm access", state)

        @JvmStatic
        fun createConnectWallet(state: ExternalMembershipStatusStepState) =
            step("Connect your wallet", state)

        @JvmStatic
        fun createConfirmPayment(state: ExternalMembershipStatusStepState) =
            step("Confirm payment", state)
    }
}
