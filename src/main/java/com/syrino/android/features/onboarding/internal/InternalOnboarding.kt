/*
 * Holds the shared state of one internal onboarding run in a singleton object. A launch stores the
 * caller's callback and records the bundle, plan and invite token. It then asks membershipStatus
 * to diagnose the member, with a success consumer that continues the flow and an error consumer
 * that reports ERROR. Every exit path, whether a dismissal, an accepted invite request or a
 * diagnosis error, reports to the stored callback first and then calls clear. clear resets payment
 * info, the strategy stack, access requests, membership status, the callback and the result
 * status, so the next launch starts empty.
 */
package com.syrino.android.features.onboarding.internal

import app.actions2.OnboardingFlowConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.internal.data.PaymentInformation
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingNavigator
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

object InternalOnboarding {
    /**
     * begin sets this and clear sets it back to null. Exit paths read it before clearing, and any
     * report made after a clear is dropped by the safe call.
     */
    var onInternalOnboardingExitResults: MNBiConsumer<InternalOnboardingResultStatus, CommandError>? = null
    val paymentInfo: PaymentInformation = PaymentInformation()
    val navigator = InternalOnboardingNavigator()
    val requestAccess = InternalRequestAccess()
    /**
     * An accepted invite request ends the run the same way a dismissal does: the stored callback
     * hears DISMISSED and all state is cleared. The event data is not used.
     */
    val onInviteRequestAccepted = MNConsumer<InviteRequestUpdateData> { chatResult ->
        Timber.e("Exiting onboarding because of invite request accepted")
        onContainerFragmentDismissed()
    }
    val membershipStatus = InternalMembershipStatus()
    /**
     * This starts at COMPLETED and returns to it on clear. Of the code shown, only
     * notifyPlanPurchasedSuccess changes it.
     */
    var resultStatus: InternalOnboardingResultStatus = InternalOnboardingResultStatus.COMPLETED

    // *****************************************************************************************
    // region Utility Methods
    // *****************************************************************************************
    @JvmStatic
    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")

        paymentInfo.clear()
        navigator.clearStrategyStack()
        requestAccess.clear()
        membershipStatus.clear()

        // Callers report through this callback before they call clear, because after this line
        // there is nothing left to report to.
        onInternalOnboardingExitResults = null
        resultStatus = InternalOnboardingResultStatus.COMPLETED
    }

    @JvmStatic
    val isActive: Boolean
        get() {
            // The run counts as active while the container fragment is on screen or while the
            // navigator still holds a strategy. Either condition alone is enough.
            return FragmentNavigator.isShowingFragment(InternalOnboardingContainerFragment::class.java)
                   || navigator.hasStrategy()
        }
    // endregion

    // *****************************************************************************************
    // region Supported Gates
    // *****************************************************************************************
    fun getSupportedGateTypes() : Array<String> {
        // Only the profile-questions and approval gate types are listed.
        return arrayOf(
            BundleQueryOptions.InternalBundleGateType.PROFILE_QUESTIONS.gateType,
            BundleQueryOptions.InternalBundleGateType.APPROVAL.gateType
        )
    }
    // endregion

    // *****************************************************************************************
    // region Switching Bundles
    // *****************************************************************************************
    fun isSwitchingBundles() : Boolean {
        // This always returns false, whatever state the current run is in.
        return false
    }
    // endregion

    // *****************************************************************************************
    // region Launching Onboarding
    // *****************************************************************************************
    /**
     * Launch onboarding if the supplied bundle is free or nonpaid; otherwise report an error.
     */
    fun launchOnboarding(handler: SubscriptionHandler, coroutineScope: CoroutineScope, bundle: BundleData, plan: PlanData, bundleInviteToken: String? = null, isCancelProgress: Boolean = false, onResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError> = MNBiConsumer { result, error ->}) {
        // A bundle that is not free or nonpaid is refused: onResult hears ERROR with the
        // bad-bundle error, and no onboarding state is touched.
        if (bundle.isNotFreeOrNonpaid) {
            val error = CommandError.internalOnboardingLaunchWithBadBundle()
            onResult.accept(InternalOnboardingResultStatus.ERROR, error)
        }
        else {
            begin(handler, coroutineScope, bundle, plan, bundleInviteToken, isCancelProgress, onResult)
        }
    }

    /**
     * Launch onboarding to buy [plan] of [bundle], whatever its price (the payment flow);
     * [callback] hears whether the flow ended with the plan bought or the onboarding completed.
     * A flow that ends in an error shows it.
     */
    fun launchOnboarding(handler: SubscriptionHandler, scope: CoroutineScope, bundle: BundleData, plan: PlanData, inviteToken: String?, callback: (Boolean) -> Unit) {
        // On this path isCancelProgress is always false, and no check is made on the bundle's
        // price.
        begin(handler, scope, bundle, plan, inviteToken, false, MNBiConsumer { status, error ->
            if (status == InternalOnboardingResultStatus.ERROR) DialogUtil.showError(error)
            // Both a purchase and a plain completion count as success. Any other status, such as
            // DISMISSED or ERROR, gives false, and ERROR also shows its error first.
            callback(status == InternalOnboardingResultStatus.PLAN_PURCHASED || status == InternalOnboardingResultStatus.COMPLETED)
        })
    }

    private fun begin(handler: SubscriptionHandler, coroutineScope: CoroutineScope, bundle: BundleData, plan: PlanData, bundleInviteToken: String?, isCancelProgress: Boolean, onResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError>) {
        // The callback is stored before diagnosis starts, so the error consumer below and the
        // later exit paths can report to it.
        onInternalOnboardingExitResults = onResult

        paymentInfo.setBundlePlanAndInviteToken(bundle, plan, bundleInviteToken)
        val successCallback = OnboardingFlowConsumer(bundle, coroutineScope, handler, isCancelProgress)
        // This reads the stored callback at the time the error happens, then resets all onboarding
        // state.
        val errorCallback = MNConsumer<CommandError> { commandError ->
            onInternalOnboardingExitResults?.accept(InternalOnboardingResultStatus.ERROR, commandError)
            clear()
        }

        // Diagnosis decides how the run goes on: success goes to the OnboardingFlowConsumer built
        // above, and failure goes to errorCallback.
        membershipStatus.diagnose(handler, successCallback, errorCallback)
    }

    /**
     * Sets our result status to a plan purchase and begins the completion strategy.
     */
    fun notifyPlanPurchasedSuccess() {
        // This records the outcome as PLAN_PURCHASED in place of the default COMPLETED, and clear
        // later returns it to COMPLETED.
        resultStatus = InternalOnboardingResultStatus.PLAN_PURCHASED

        val completionStrategy = InternalOnboardingStrategy.COMPLETION
        navigator.beginStrategy(completionStrategy)
    }
    // endregion

    // *****************************************************************************************
    // region Closing Onboarding Flows
    // *****************************************************************************************
    fun onContainerFragmentDismissed() {
        // This reports DISMISSED with CommandError.NONE whatever resultStatus holds, then clears
        // everything.
        onInternalOnboardingExitResults?.accept(InternalOnboardingResultStatus.DISMISSED, CommandError.NONE)
        this.clear()
    }
    // endregion
}
