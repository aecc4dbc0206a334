package app.onboarding2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.callbacks6.DispatchConsumer
import app.media.upload.CommandErrorForwarder
import java.io.Serializable

/**
 * Handles fetched [InternalMembershipStatusData], restoring profile question answers or creating the membership status when needed.
 */
class MembershipStatusConsumer(
    private val status: InternalMembershipStatus,
    private val subscriptionHandler: SubscriptionHandler,
    private val networkId: Long,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    /**
     * t must be InternalMembershipStatusData.
     */
    override fun acceptThrows(t: Any?) {
        val response = t as InternalMembershipStatusData

        // Validate Bundle Data
        if (response.isEmpty() || response.planId != InternalOnboarding.paymentInfo.plan.id) {
            // No usable membership data for the selected plan, so create the membership status.
            NetworkPresenter.createInternalMembershipStatus(
                subscriptionHandler,
                networkId,
                InternalOnboarding.paymentInfo.plan.id,
                InternalOnboarding.paymentInfo.bundleInviteToken,
                DispatchConsumer(status, onSuccess, 9),
                CommandErrorForwarder(12, onError)
            )

            // Returning here keeps the rejected response out of status.membershipData. onSuccess
            // runs only through the create call's consumer.
            return
        }

        // This checks the fresh response, not the existing status data. When answers exist, the
        // model update is deferred to OnboardingResultConsumer type 0, which stores the questions
        // and answers and then runs onSuccess.
        if (response.profileQuestionsAnswered) {
            NetworkPresenter.fetchProfileQuestionAnswers(
                subscriptionHandler,
                response.bundle.id,
                OnboardingResultConsumer(
                    0,
                    onSuccess, response, status
                ),
                CommandErrorForwarder(13, onError)
            )

            return
        }

        // Update the Model, then continue
        InternalOnboarding.requestAccess.setQuestions(response.bundle.profileQuestions)
        // The status is replaced only after the questions are set, and onSuccess runs last.
        status.membershipData = response
        onSuccess.run()
    }
}
