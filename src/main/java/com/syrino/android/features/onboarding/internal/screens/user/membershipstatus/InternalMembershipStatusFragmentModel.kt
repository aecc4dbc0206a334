/*
 * Holds the models of the membership status screen and fills them from a diagnosis. refreshStatus
 * puts the screen into loading and asks InternalOnboarding.membershipStatus to diagnose, sending
 * the problem and the error to two separate consumers. handleMembershipProblem hides the spinner
 * and maps the problem to a list of steps and one primary action through setSteps, which rebuilds
 * the steps and rebinds the button. onExit marks the flow dismissed and steps back.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import app.onboarding3.MembershipStatusAction
import app.onboarding3.MembershipStatusConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Where the user stands with the bundle being joined from inside the app: a spinner while the
 * status is diagnosed (MembershipStatusConsumer 1 and 2), then the steps done and to do, and the
 * action that moves the user on (MembershipStatusAction).
 */
class InternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    companion object {
        /**
         * Shows the steps and the way forward for [problem]; no problem left means the flow can
         * complete.
         */
        @JvmStatic
        fun handleMembershipProblem(model: InternalMembershipStatusFragmentModel, problem: InternalMembershipProblem) {
            // The spinner goes away for every problem because every branch below ends in setSteps.
            model.loadingModel.gone()
            val done = InternalMembershipStatusStepState.COMPLETE
            val active = InternalMembershipStatusStepState.INCOMPLETE_ACTIVE
            val trouble = InternalMembershipStatusStepState.TROUBLE
            val waiting = InternalMembershipStatusStepState.NOT_STARTED
            // Every step gets an empty subtitle, and a step built without an action does nothing
            // when tapped.
            fun step(title: String, state: InternalMembershipStatusStepState, action: MNAction? = null) =
                InternalMembershipStatusStep(MNString.fromString(title), MNString.EMPTY, state, action)
            // questions and pay are each built once and used both as the primary action and as the
            // tappable step, so the button and the row run the same instance.
            val questions = MembershipStatusAction(model, 0)
            val pay = MembershipStatusAction(model, 15)
            // The branches cover all fifteen InternalMembershipProblem values, so every diagnosis
            // leaves the screen with at least one step and a visible button.
            when (problem) {
                // Only NONE ends with a single completed step and nothing pending.
                InternalMembershipProblem.NONE -> model.setSteps("Continue", MembershipStatusAction(model, 17), step("Membership ready", done))
                // Both unanswered-question problems show the same two rows; approval gets no row
                // of its own here.
                InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED,
                InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED ->
                    model.setSteps("Answer the questions", questions, step("Answer the questions", active, questions), step("Pay for your plan", waiting))
                InternalMembershipProblem.PAID_APPROVAL_PENDING,
                InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING ->
                    model.setSteps("Got it", MembershipStatusAction(model, 12), step("Request sent", done), step("Wait for approval", active))
                // All four pending-payment problems, whatever gates the bundle had, collapse into
                // requirements done and payment active.
                InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT,
                InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT,
                InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT,
                InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT ->
                    model.setSteps("Continue to payment", pay, step("Requirements met", done), step("Pay for your plan", active, pay))
                InternalMembershipProblem.PAID_APPROVAL_DENIED,
                InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED ->
                    model.setSteps("Close", MembershipStatusAction(model, 1), step("Request declined", trouble))
                InternalMembershipProblem.PAID_BUNDLE_ARCHIVED,
                InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE ->
                    model.setSteps("Choose another plan", MembershipStatusAction(model, 7), step("This plan is not available", trouble))
                InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION ->
                    model.setSteps("Choose a plan", MembershipStatusAction(model, 9), step("Choose a plan", active))
                // UNKNOWN offers a retry instead of an exit.
                InternalMembershipProblem.UNKNOWN ->
                    model.setSteps("Try again", MembershipStatusAction(model, 8), step("Something went wrong", trouble))
            }
        }
    }

    /**
     * Created without gone(), unlike the three models below, which start hidden.
     */
    val loadingModel: SpinnerModel = SpinnerModel()

    val stepsModel: InternalMembershipStatusModel = InternalMembershipStatusModel().apply { gone() }

    val descriptionModel: TextModel = TextModel().apply { gone() }

    val primaryButtonModel: ButtonModel = ButtonModel().apply { gone() }

    /** Leaves the flow as the user dismissing it. */
    val dismissAction: MNAction = MNAction { onExit() }

    fun refreshStatus() {
        // Puts the screen back into loading before each diagnosis so that old steps and the old
        // button are not shown while it runs.
        loadingModel.show()
        stepsModel.gone()
        primaryButtonModel.gone()
        // The problem and the error each go to their own MembershipStatusConsumer built with this
        // model.
        val onProblem = MembershipStatusConsumer(this, 1)
        val onError = MembershipStatusConsumer(this, 2)
        InternalOnboarding.membershipStatus.diagnose(
            handler,
            MNConsumer<InternalMembershipProblem> { onProblem.accept(it) },
            MNConsumer<CommandError> { onError.accept(it) }
        )
    }

    private fun setSteps(actionTitle: String, action: MNAction, vararg steps: InternalMembershipStatusStep) {
        // Clearing before adding makes each call replace the rows; without it, a refresh would
        // stack new steps under old ones.
        stepsModel.clear()
        steps.forEach { stepsModel.addStep(it) }
        stepsModel.show()
        stepsModel.markDirty()
        primaryButtonModel.buttonText = MNString.fromString(actionTitle)
        // The click handler is replaced on every call, so the button runs only the action from the
        // latest diagnosis.
        primaryButtonModel.setOnClickHandler { action.run() }
        primaryButtonModel.show()
        primaryButtonModel.markDirty()
    }

    /** Closes internal onboarding; the launcher hears that it was dismissed. */
    fun onExit() {
        // Dismissal is recorded first, then the current strategy steps back.
        InternalOnboarding.onContainerFragmentDismissed()
        strategy.goBack()
    }
}
