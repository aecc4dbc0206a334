/*
 * Turns a membership-status response into a membership problem stored on a shared
 * ExternalMembershipStatus, then passes that problem to the wrapped consumer. Branch 0 ignores its
 * input and only recomputes the problem. Any other branch stores the response on the status and
 * walks a chain of checks: empty data for a removed user, an archived bundle, a missing or unpaid
 * plan, and finally a paid plan. For a paid plan the onboarding credentials may be filled in
 * before computePaidProblem runs. Every path sets problem before calling consumer.accept, so the
 * consumer receives the value just written.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import java.io.Serializable
import timber.log.Timber

class MembershipProblemConsumer(val membershipStatus: ExternalMembershipStatus,
                                val consumer: MNConsumer<Any?>,
                                val branch: Int) : MNConsumer<Any>, Serializable
{
    // For branch 0 the obj argument is never read. For every other branch obj must be an
    // ExternalMembershipStatusData, or the cast throws ClassCastException.
    override fun acceptThrows(obj: Any) = when(branch)
    {
        0 ->
        {
            Timber.d("Recomputing Problem...")
            membershipStatus.computeProblem()
            consumer.accept(membershipStatus.problem)
        }
        else ->
        {
            val membershipData = obj as ExternalMembershipStatusData
            // The response is stored before any check, because the checks below read it back
            // through membershipStatus.membershipData rather than through the local.
            membershipStatus.membershipData = membershipData
            // Both conditions must hold here. Empty data for a user who was not removed still goes
            // on to the archive and plan checks.
            if (membershipData.isEmpty()
                    && User.current().onboardingStatus == OnboardingStatus.REMOVED)
            {
                membershipStatus.problem = ExternalMembershipProblem.PAID_PAYMENT_LAPSED
                consumer.accept(membershipStatus.problem)
            }
            else
            {
                // A non-blank archive date means the bundle has been archived
                if (membershipStatus.membershipData.bundle.archivedAt.isNotBlank())
                {
                    membershipStatus.problem = ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                    consumer.accept(membershipStatus.problem)
                }
                else
                {
                    // Look up the member's plan within the bundle
                    val plan = membershipStatus.membershipData.bundle.plans.firstOrNull {
                        // The plan is matched by id against the planId in the same response.
                        // Finding no match leads to PAID_BUNDLE_UNAVAILABLE, the same problem as
                        // an unpaid plan.
                        it.id == membershipStatus.membershipData.planId
                    }
                    if (plan != null)
                    {
                        if (!plan.isNotPaid)
                        {
                            val onboardingData = membershipStatus.membershipData
                            // The credentials are written only when no bundle is recorded yet, so
                            // a bundle that is already set is kept as it is.
                            if (ExternalOnboarding.userCredentials.bundle.isEmpty())
                            {
                                // Only id, name and archivedAt are copied into a fresh BundleData,
                                // which is stored along with the matched plan.
                                ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(BundleData().apply {
                                    id = onboardingData.bundle.id
                                    name = onboardingData.bundle.name
                                    archivedAt = onboardingData.bundle.archivedAt
                                }, plan)
                            }

                            // This is the only path whose problem is computed rather than set to a
                            // fixed constant.
                            membershipStatus.computePaidProblem()
                            consumer.accept(membershipStatus.problem)
                        }
                        else
                        {
                            membershipStatus.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            consumer.accept(membershipStatus.problem)
                        }
                    }
                    else
                    {
                        membershipStatus.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                        consumer.accept(membershipStatus.problem)
                    }
                }
            }
        }
    }
}
