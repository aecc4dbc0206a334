/*
 * Works out why the current user can or can't get into the current network during external
 * onboarding, and stores the answer in problem. diagnose clears earlier state, refreshes the user
 * and runs computeProblem. If that yields STALE_MEMBERSHIP_STATUS and a handler was passed,
 * diagnose fetches membership details through refreshMembershipStatus and runs computeProblem
 * again, which then reaches computePaidProblem. membershipData is shared state read by the paid
 * branch and by derived properties such as gateType, firstPlan and bundleName. problem is an input
 * as well as the output, because a stale value on entry selects the paid path, so the fetch must
 * come between the two passes.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNAction
import app.actions2.MembershipStatusConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ExternalMembershipStatus {
    /**
     * Replaced as a whole, never edited in place: by clear, by a successful fetch in
     * refreshMembershipStatus, and by createMembershipStatus.
     */
    internal var membershipData = ExternalMembershipStatusData()
    private var requestAccessData = RequestAccessStatusData()
    /**
     * Last diagnosis result, but computeProblem also reads it on entry, so UNKNOWN versus
     * STALE_MEMBERSHIP_STATUS decides whether membership details are asked for or used.
     */
    var problem = ExternalMembershipProblem.UNKNOWN
    var isSwitchingBundles = false

    /**
     * Read from membershipData's bundle, so until a fetch fills it this and the plan-based
     * properties below come from the default-constructed data.
     */
    val firstPlan: PlanData
        get() = membershipData.bundle.firstPlan

    val tokenName
        get() = firstPlan.tokenGate.tokenName

    val bundleName
        get() = membershipData.bundle.name

    /**
     * Checks user and network directly instead of reading problem, matching the unrecoverable
     * BANNED case and the removed-from-invite-only case; e.g. a REMOVED user on a network that is
     * neither joinable nor access gated gives true.
     */
    val hasCriticalProblem
        get() = when {
            User.current().onboardingStatus == OnboardingStatus.BANNED -> true
            User.current().onboardingStatus == OnboardingStatus.REMOVED &&
                !Network.current().isJoinable &&
                !Network.current().isAccessGated -> true
            else -> false
        }

    /**
     * Only access-gated networks keep an invite request whose rejection reason is shown; any other
     * network gives an empty string.
     */
    val problemDescription
        get() = when {
            Network.current().isAccessGated -> membershipData.inviteRequest.rejectionReason
            else -> String.empty()
        }

    /**
     * Reads Network.intermediate(true), the same source refreshMembershipStatus checks, not
     * Network.current().
     */
    val gateType: BundleThinData.GateType
        get() = when {
            Network.intermediate(true).isAccessGated -> when {
                // The combined case must be tested first: with both gates required, testing
                // questions alone first would wrongly give QUESTIONS_ONLY.
                membershipData.approvalGateRequired &&
                    membershipData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
                membershipData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_ONLY
                membershipData.approvalGateRequired -> BundleThinData.GateType.APPROVAL_ONLY
                else -> BundleThinData.GateType.GATELESS
            }
            else -> BundleThinData.GateType.GATELESS
        }

    val isEmpty
        get() = membershipData.isEmpty()

    val isNonpaidBundle
        get() = membershipData.bundle.isNonpaid

    val isFirstPlanFree
        get() = firstPlan.isFree

    val isFirstPlanTokenGated
        get() = firstPlan.isTokenGated

    /* ---------------------------------------------------------
       Diagnostics
       --------------------------------------------------------- */

    fun clear() {
        // Resets every diagnosis input, and problem must go back to UNKNOWN because computeProblem
        // treats STALE_MEMBERSHIP_STATUS on entry as a sign that membership details are already
        // loaded.
        Timber.d("Clearing Previous Diagnostic Data...")
        problem = ExternalMembershipProblem.UNKNOWN
        requestAccessData = RequestAccessStatusData()
        membershipData = ExternalMembershipStatusData()
        isSwitchingBundles = false
    }

    fun diagnose(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipProblem>,
        onError: MNConsumer<CommandError>,
    ) {
        // Starting from UNKNOWN makes the first pass ask for fresh membership details instead of
        // reusing data or a result from an earlier diagnosis.
        clear()

        Timber.d("Determining Membership Status...")

        // The fallback handler is used only for the user refresh; the passed handler being null
        // also means the follow-up membership fetch below is skipped.
        User.current().refresh(
            handler = subscriptionHandler ?: FragmentNavigator.subscriptionHandler,
            onSuccess = {
                computeProblem()
                // A stale status needs fresh membership details before the paid problem can be worked out
                if (problem == ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS && subscriptionHandler != null) {
                    // problem is still STALE_MEMBERSHIP_STATUS here and is not cleared, so this
                    // second pass goes to computePaidProblem with the fetched data. Without a
                    // handler the caller receives STALE_MEMBERSHIP_STATUS unchanged, and any
                    // failure goes to onError instead of onSuccess.
                    refreshMembershipStatus(subscriptionHandler, {
                        computeProblem()
                        onSuccess.accept(problem)
                    }, onError)
                } else {
                    onSuccess.accept(problem)
                }
            },
            onError = onError
        )
    }

    internal fun computeProblem() {
        Timber.d("Computing Problem...")

        // Checked before any user status, so a direct-join credential wins even over BANNED.
        if (ExternalOnboarding.userCredentials.isDirectJoin()) {
            problem = ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK
            return
        }

        when {
            User.current().onboardingStatus == OnboardingStatus.MEMBER -> {
                when {
                    User.current().needsToConfirmName -> {
                        Timber.d("User needs to confirm name")
                        problem = ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
                    }

                    else -> {
                        Timber.d("Membership Valid. No Problems.")
                        problem = ExternalMembershipProblem.NONE
                    }
                }
            }

            // Banned users can't recover
            User.current().onboardingStatus == OnboardingStatus.BANNED -> {
                Timber.d("User Banned (Unrecoverable)!")
                problem = ExternalMembershipProblem.BANNED
            }

            User.current().onboardingStatus == OnboardingStatus.REMOVED &&
                User.current().onboardingStatus != OnboardingStatus.BANNED -> {
                val deferredNetwork = Network.current()

                when {
                    // Joinable is tested before access gating, so a joinable access-gated network
                    // gives REJOIN rather than the paid path.
                    deferredNetwork.isJoinable -> {
                        Timber.d("User Not a Member (Removed; Recoverable)!")
                        problem = ExternalMembershipProblem.REJOIN
                    }

                    // Invite-only network: the removed user can't get back in
                    !deferredNetwork.isAccessGated &&
                        !deferredNetwork.isJoinable -> when {
                                deferredNetwork.isSSO -> {
                                    Timber.d("User Removed from an invite-only network (Unrecoverable)!")
                                    problem = ExternalMembershipProblem.NO_TOKEN_SSO_JOIN_ATTEMPT
                                }
                                else -> {
                                    Timber.d("User Removed (Unrecoverable)!")
                                    problem = ExternalMembershipProblem.REMOVED
                                }
                            }

                    // Two-pass example: the first pass enters with UNKNOWN and needsToPay true,
                    // giving STALE_MEMBERSHIP_STATUS. After the fetch it enters with that value,
                    // and computePaidProblem's result is written back into problem.
                    deferredNetwork.isAccessGated -> {
                        Timber.d("User Select Plan Required (Removed; Recoverable)!")
                        problem = when {
                            // Membership details are known, work out the paid problem
                            User.current().needsToPay &&
                                problem == ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                                computePaidProblem()
                                problem
                            }

                            // We at least know that the user was removed, but why?
                            User.current().needsToPay -> {
                                Timber.d("User was removed from network but don't have enough information to understand why. Fetching from Membership Status endpoint for more information.")
                                ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
                            }

                            else -> {
                                Timber.e("User Removed, (Unknown; Unrecoverable)!")
                                ExternalMembershipProblem.UNKNOWN
                            }
                        }
                    }

                    else -> {
                        Timber.d("Unknown Membership Problem (Removed; Unrecoverable)!")
                        problem = ExternalMembershipProblem.UNKNOWN
                    }
                }
            }
            else -> {
                // Covers every status other than MEMBER, BANNED and REMOVED, treated as a
                // half-created account.
                val deferredNetwork = Network.current()

                when {
                    // An open network needs no further step, whatever the user's status.
                    deferredNetwork.isJoinable && !deferredNetwork.isAccessGated -> {
                        problem = ExternalMembershipProblem.NONE
                    }

                    // User tried to join an invite-only SSO network without a token
                    deferredNetwork.isSSO &&
                        !deferredNetwork.isJoinable &&
                        !deferredNetwork.isAccessGated &&
                        !ExternalOnboarding.userCredentials.hasEntryToken() -> {
                        Timber.d("User Removed from an invite-only network (Unrecoverable)!")
                        problem = ExternalMembershipProblem.NO_TOKEN_SSO_JOIN_ATTEMPT
                    }

                    // Half-account state on a paid network
                    deferredNetwork.isAccessGated -> when (problem) {
                        // Membership details are known, work out the paid problem
                        ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> computePaidProblem()

                        // Membership details have to be fetched first
                        ExternalMembershipProblem.UNKNOWN -> problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS

                        else -> {
                            Timber.e("Paid network experienced unknown problem code during diagnosis")
                            problem = ExternalMembershipProblem.UNKNOWN
                        }
                    }

                    // Unknown Half Account State
                    else -> {
                        Timber.d("Unknown Half-Account State (Unrecoverable)!")
                        problem = ExternalMembershipProblem.UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * The first matching branch wins, so order matters. It relies on membershipData having been
     * fetched; with default data the flags decide nothing useful.
     */
    internal fun computePaidProblem() {
        val details = membershipData

        when {
            User.current().needsToPay &&
                !details.profileQuestionsGateRequired &&
                !details.approvalGateRequired -> problem = ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT

            // Unanswered questions are caught here first, so the next branch is reached only when
            // the questions have been answered.
            details.profileQuestionsGateRequired &&
                !details.approvalGateRequired &&
                !details.profileQuestionsAnswered -> problem = ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED

            // Example: a questions-only gate with answers given but no bundle-wide setting and not
            // all required questions answered matches nothing above the status checks and ends in
            // UNKNOWN unless the request was approved or rejected.
            details.profileQuestionsGateRequired &&
                !details.approvalGateRequired &&
                (details.bundle.allQuestionsRequired ||
                    details.bundle.allQuestionsOptional ||
                    ExternalOnboarding.requestAccess.getAllRequiredQuestionsAnswered()) -> problem = ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT

            details.approvalGateRequired &&
                !details.profileQuestionsGateRequired &&
                details.inviteRequest.status == "pending" -> problem = ExternalMembershipProblem.PAID_APPROVAL_PENDING

            details.approvalGateRequired &&
                details.profileQuestionsGateRequired &&
                !details.profileQuestionsAnswered -> problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED

            // Answered questions plus a pending request on a bundle with both gates waits for
            // approval.
            details.approvalGateRequired &&
                details.profileQuestionsGateRequired &&
                details.profileQuestionsAnswered &&
                details.inviteRequest.status == "pending" -> problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING

            // Approved requests still need payment, depending on the gate type
            details.inviteRequest.status == "approved" -> problem = when (details.bundle.gateType) {
                BundleThinData.GateType.APPROVAL_ONLY -> ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT

                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT

                else -> {
                    Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                    ExternalMembershipProblem.UNKNOWN
                }
            }

            details.inviteRequest.status == "rejected" -> problem = when (details.bundle.gateType) {
                BundleThinData.GateType.APPROVAL_ONLY -> ExternalMembershipProblem.PAID_APPROVAL_DENIED

                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED

                else -> {
                    Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                    ExternalMembershipProblem.UNKNOWN
                }
            }

            else -> {
                // Reached also when a gate's conditions fail, not only for an unexpected request
                // status.
                Timber.e("Request for approval was neither approved nor rejected.")
                problem = ExternalMembershipProblem.UNKNOWN
            }
        }
    }

    fun refreshMembershipStatus(
        subscriptionHandler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // Without an access gate, onSuccess runs right away and membershipData keeps its current
        // value, which after diagnose is the cleared default.
        when {
            // If network is not access gated, we don't need to check join requests.
            !Network.intermediate(true).isAccessGated -> onSuccess.run()

            // Fetch current membership status in order to determine membership/subscription/access details diagnostics.
            else -> NetworkPresenter.fetchExternalMembershipStatus(
                subscriptionHandler = subscriptionHandler,
                onSuccess = { data ->
                    membershipData = data
                    onSuccess.run()
                },
                onError = { error -> onError.accept(error) }
            )
        }
    }

    /**
     * Stores the server's reply as the new membership details, with its bundle's screening
     * questions, and refreshes the user (MembershipStatusConsumer 1). The problem is not recomputed here.
     */
    fun createMembershipStatus(
        subscriptionHandler: SubscriptionHandler,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String? = null,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // Only a successful reply goes through MembershipStatusConsumer, which receives this
        // instance; a failure of the create call itself goes straight to onError.
        NetworkPresenter.createExternalMembershipStatus(
            subscriptionHandler = subscriptionHandler,
            bundleId = bundleId,
            planId = planId,
            bundleInviteToken = bundleInviteToken,
            onSuccess = MembershipStatusConsumer(this, subscriptionHandler, onSuccess, MNConsumer<Any?> { onError.accept(it as CommandError) }, 1),
            onError = onError
        )
    }
}
