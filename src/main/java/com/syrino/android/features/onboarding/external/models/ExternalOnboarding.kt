package com.syrino.android.features.onboarding.external.models

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import timber.log.Timber

/**
 * Process-wide state of the external onboarding flow (sign in, sign up, network creation and the
 * gates after them): the navigator of its strategies, the credentials entered so far, the answers
 * to the network's questions and the network being registered. clear() resets every part so the
 * next flow starts empty.
 */
object ExternalOnboarding {

    const val ACCEPTED_TOS_RESULT_KEY = "Key::accepted_tos"

    val navigator = ExternalOnboardingNavigator()

    val userCredentials = ExternalUserCredentials()

    val requestAccess = ExternalRequestAccess()

    val networkRegistration = ExternalNetworkRegistration()

    /**
     * Runs when a pending invite request of the signed-up user is accepted while onboarding waits
     * for it: the user is now a member, so onboarding completes.
     */
    var onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData>? = MNConsumer {
        Timber.d("Invite request accepted; completing onboarding...")
        navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /**
     * Onboarding is active while its container is on screen or a strategy is on the stack.
     * Kotlin reads this as a property (isActive) and as a call (isActive()).
     */
    val isActive: Boolean
        @JvmName("isActiveNow") get() = isActive()

    fun isActive(): Boolean =
        FragmentNavigator.getCurrentFragmentNonDialog() is ExternalOnboardingContainerFragment || navigator.hasStrategy

    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")
        navigator.clearStrategyStack()
        userCredentials.clear()
        requestAccess.clear()
        networkRegistration.clear()
    }

    /**
     * Whether the user has a photo for the profile step: the bitmap picked during network
     * creation (there is no user yet), otherwise the signed-in user's own avatar.
     */
    fun isUserAvatarPresent(strategyType: ExternalOnboardingStrategy): Boolean = when {
        strategyType == ExternalOnboardingStrategy.CREATE_NETWORK -> userCredentials.hasAvatarBitmap()
        userCredentials.hasAvatarBitmap() -> true
        AppSession.hasCurrentUser -> !User.current().isDefaultAvatar
        else -> false
    }

    /**
     * Asks for the privacy consent of the network being joined before the user's account is
     * created: once it was given, [onAccepted] runs at once; otherwise the consent popup opens,
     * and closing it runs [onAccepted] when the terms were agreed, else [onDeclined].
     */
    fun checkStrictPrivacy(onAccepted: MNAction, onDeclined: MNAction) {
        if (userCredentials.isPrivacyMemberTermsAccepted) {
            onAccepted.run()
            return
        }

        FragmentNavigator.showFragment(
            newFragment = StrictPrivacyPopup.create(StrictPrivacyPopup.Type.ONBOARDING),
            dismissListener = OnDialogDismissListener { result: Intent? ->
                val accepted = result?.getBooleanExtra(ACCEPTED_TOS_RESULT_KEY, false) == true
                        || userCredentials.isPrivacyMemberTermsAccepted
                if (accepted) onAccepted.run() else onDeclined.run()
            }
        )
    }

    /**
     * Loads the creator categories offered when a network is created into [networkRegistration].
     */
    fun fetchCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError?>) {
        networkRegistration.fetchCreatorCategories(onSuccess) { error -> onError.accept(error) }
    }

    /**
     * Creates the network registered so far for the user of [userCredentials].
     */
    fun createNetwork(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val handler = FragmentNavigator.getCurrentFragment()
        if (handler == null) {
            onError.accept(CommandError.badApplicationState())
            return
        }
        AppSession.createNetwork(handler, userCredentials, networkRegistration) { result ->
            if (result.isSuccess) onSuccess.run() else onError.accept(result.originalError)
        }
    }

    /**
     * On a single-tenant build, the link the app was opened with can be handled once the flow has
     * been routed; strategies that must wait for a signed-in user defer it again.
     */
    fun handleDeferredIntentOrDeepLinkForSingleTenant() {
        LaunchManager.handleDeferredIntentOrDeepLink({ result ->
            Timber.d("Deferred link during onboarding handled: ${result.isSuccess}")
        })
    }

    /**
     * Steps back in the current strategy.
     */
    fun goBack() {
        navigator.currentStrategy.goBack()
    }

    /**
     * Ends the session of the user signed in during onboarding and starts onboarding again from
     * sign-in.
     */
    fun signOut() {
        val handler = FragmentNavigator.getCurrentFragment() ?: return
        AppSession.terminateSession(handler, true) { result ->
            if (result.isSuccess) {
                userCredentials.clear()
                navigator.beginRelaunch()
            } else {
                Timber.w("Sign out during onboarding failed: ${result.message}")
            }
        }
    }
}
