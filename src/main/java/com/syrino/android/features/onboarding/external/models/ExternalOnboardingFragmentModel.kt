package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * What every external onboarding screen model shares: its screen, the strategy that runs it (read
 * from the navigator on each access), the network it is themed by, the user's names so far, and
 * the navigation calls that go through the strategy or the navigator.
 */
interface ExternalOnboardingFragmentModel {

    val screen: ExternalOnboardingScreen

    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?

    val strategy: BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    val strategyType: ExternalOnboardingStrategy
        get() = ExternalOnboarding.navigator.currentStrategyType

    val primeStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboarding.navigator.currentPrimeStrategyType

    /**
     * The network being joined or signed in to; once the session has moved on, the current one.
     */
    val contextualNetwork: Network
        get() = Network.intermediate(true)

    /**
     * True once a user is signed in, so the screen can show that user's details rather than the
     * credentials typed so far.
     */
    val canUseCurrentUser: Boolean
        get() = AppSession.hasCurrentUser

    val userFirstName: String
        get() = if (canUseCurrentUser) User.current().firstName else ExternalOnboarding.userCredentials.firstName

    val userLastName: String
        get() = if (canUseCurrentUser) User.current().lastName else ExternalOnboarding.userCredentials.lastName

    val userEmailAddress: String
        get() = if (canUseCurrentUser) User.current().email else ExternalOnboarding.userCredentials.email

    fun goForward() = strategy.goForward()

    fun goBack() = strategy.goBack()

    fun beginStrategy(
        strategy: ExternalOnboardingStrategy,
        from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false
    ) = ExternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)

    /**
     * Begins [strategy] as a bypass of the current one; when it finishes, [bypassToStrategy]
     * begins at [bypassToScreen] and [bypassFinishedCallback] runs.
     */
    fun beginBypassStrategy(
        strategy: ExternalOnboardingStrategy,
        bypassToScreen: ExternalOnboardingScreen,
        bypassToStrategy: ExternalOnboardingStrategy = ExternalOnboarding.navigator.currentStrategyType,
        bypassFinishedCallback: MNAction? = null
    ) = ExternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy, bypassFinishedCallback)
}
