/*
 * Continues the external onboarding flow once membership data arrives. Type 0 picks the next step
 * from a fetched status, and any other type stores the data and refreshes the current user.
 * Results travel on through ActionAdapter, SessionResultConsumer, CallbackDispatcher and
 * RoutingConsumer, whose numeric codes select their own behaviour. Each branch updates shared
 * state in status and ExternalOnboarding before handing control to action or to the next request.
 */
package app.actions2

import app.billing.ActionAdapter
import app.callbacks.dispatch.RoutingConsumer
import app.handlers.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class MembershipStatusConsumer(
    val status  : ExternalMembershipStatus,
    val handler : SubscriptionHandler,
    val action  : MNAction,
    val consumer: MNConsumer<Any?>,
    val type    : Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(result: Any) {
        when (type) {
            0 -> {
                result as ExternalMembershipStatusData

                // A membership is created when the result is empty or names a different plan than
                // the stored credentials; for example, a fetched planId of 7 against a credentials
                // plan of 9 goes to creation.
                if (result.isEmpty || result.planId != ExternalOnboarding.userCredentials.plan.id) {
                    // No fetched membership for this plan, so create one
                    val onboarding = ExternalOnboarding

                    status.createMembershipStatus(
                        handler,
                        onboarding.userCredentials.bundle.id,
                        onboarding.userCredentials.plan.id,
                        onboarding.userCredentials.bundleInviteToken,
                        ActionAdapter(17, action),
                        SessionResultConsumer(0, consumer)
                    )
                } else if (!result.profileQuestionsAnswered) {
                    // Questions and membershipData are updated before action.run, so the action
                    // sees the fetched data. The answered check above reads the fetched result.
                    ExternalOnboarding.requestAccess.setQuestions(result.bundle.profileQuestions)
                    status.membershipData = result
                    action.run()
                } else {
                    // Both the answered check and this bundle id come from the fetched result.
                    NetworkPresenter.fetchProfileQuestionAnswers(
                        handler,
                        result.bundle.id,
                        CallbackDispatcher(result, status, 5, action),
                        RoutingConsumer(26, consumer)
                    )
                }
            }
            else -> {
                result as ExternalMembershipStatusData
                // The stored data and questions are set before the user refresh starts, so the
                // success action sees them. Refresh errors reach consumer through RoutingConsumer
                // code 27.
                status.membershipData = result
                ExternalOnboarding.requestAccess.setQuestions(this.status.membershipData.bundle.profileQuestions)
                User.current().refresh(handler,
                    onSuccess              = ActionAdapter(16, action),
                    onError                = RoutingConsumer(27, consumer))
            }
        }
    }
}
