package com.syrino.android.features.onboarding.internal.models

import app.callbacks6.DispatchConsumer
import app.onboarding2.MembershipStatusConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The user's membership status for the bundle an internal onboarding flow is joining (the one in
 * InternalOnboarding.paymentInfo), and the problem diagnosed from it.
 */
class InternalMembershipStatus {

    var membershipData = InternalMembershipStatusData()
    var problem = InternalMembershipProblem.UNKNOWN

    /**
     * Which gates the bundle puts before membership, read from the fetched flags.
     */
    val gateType: BundleThinData.GateType
        get() = when {
            membershipData.approvalGateRequired && membershipData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
            membershipData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_ONLY
            membershipData.approvalGateRequired -> BundleThinData.GateType.APPROVAL_ONLY
            else -> BundleThinData.GateType.GATELESS
        }

    fun isNonpaidBundle(): Boolean = membershipData.bundle.isNonpaid

    fun isFirstPlanFree(): Boolean = membershipData.bundle.firstPlan.isFree

    fun isFirstPlanTokenGated(): Boolean = membershipData.bundle.firstPlan.isTokenGated

    fun clear() {
        membershipData = InternalMembershipStatusData()
        problem = InternalMembershipProblem.UNKNOWN
    }

    /**
     * Fetches the status for the selected bundle and works out the problem (DispatchConsumer 8),
     * which [onSuccess] receives; no status yet means a new internal onboarding session.
     */
    fun diagnose(handler: SubscriptionHandler, onSuccess: MNConsumer<InternalMembershipProblem>, onError: MNConsumer<CommandError>) {
        clear()
        Timber.d("Determining Internal Membership Status...")
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            Network.intermediate(true).id,
            InternalOnboarding.paymentInfo.bundle.id,
            DispatchConsumer(this, onSuccess, 8),
            { error -> onError.accept(error) }
        )
    }

    /**
     * Fetches the status for [bundleId] again, creating it when there is none for the selected
     * plan (MembershipStatusConsumer).
     */
    fun refreshMembershipStatus(handler: SubscriptionHandler, bundleId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val networkId = Network.intermediate(true).id
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            networkId,
            bundleId,
            MembershipStatusConsumer(this, handler, networkId, onSuccess, MNConsumer<Any?> { onError.accept(it as CommandError) }).let { consumer ->
                MNConsumer<InternalMembershipStatusData> { consumer.accept(it) }
            },
            { error -> onError.accept(error) }
        )
    }

    /**
     * Drops the user's progress toward [bundleId] (answers, approval request) on the server, then
     * forgets the local status.
     */
    fun cancelProgress(handler: SubscriptionHandler, bundleId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.deleteInternalMembershipStatus(
            handler,
            Network.intermediate(true).id,
            bundleId,
            {
                clear()
                onSuccess.run()
            },
            { error -> onError.accept(error) }
        )
    }
}
