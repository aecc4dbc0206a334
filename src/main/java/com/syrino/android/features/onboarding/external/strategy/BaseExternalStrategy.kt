package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.ExternalEmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * One step of external onboarding (sign in, sign up, gates, completion ...). Each strategy keeps
 * its own screen stack, whose last entry is the visible screen, and publishes it through
 * [currentScreen] for the onboarding container. An emptied stack ends the strategy, which is then
 * popped from [ExternalOnboarding.navigator].
 */
abstract class BaseExternalStrategy {

    abstract fun begin(from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE)

    val screenStack: MutableList<ExternalOnboardingScreen> = arrayListOf()
    val currentScreen = MutableStateFlow(ScreenState())

    private var returnTargetStrategy = ExternalOnboardingStrategy.NONE
    private var returnTargetScreen = ExternalOnboardingScreen.NONE
    private var finishedHandler: MNAction? = null

    /** The strategy a bypass hands back to when it finishes (NONE: only the handler runs). */
    val bypassReturnTargetStrategy: ExternalOnboardingStrategy get() = returnTargetStrategy
    /** The screen of [bypassReturnTargetStrategy] that a finished bypass begins from. */
    val bypassReturnTargetScreen: ExternalOnboardingScreen get() = returnTargetScreen

    fun setBypassReturnTargetStrategy(strategy: ExternalOnboardingStrategy) {
        returnTargetStrategy = strategy
    }

    fun setBypassReturnTargetScreen(screen: ExternalOnboardingScreen) {
        returnTargetScreen = screen
    }

    fun setBypassFinishedHandler(handler: MNAction?) {
        finishedHandler = handler
    }

    /** Read as a property by Kotlin callers, as getCurrentStrategyType() by others. */
    val currentStrategyType: ExternalOnboardingStrategy
        @JvmName("currentStrategyTypeValue") get() = ExternalOnboardingStrategy.getEnumeratedType(this)

    fun getCurrentStrategyType(): ExternalOnboardingStrategy = currentStrategyType

    val currentScreenType: ExternalOnboardingScreen
        @JvmName("currentScreenTypeValue") get() = currentScreen.value.screen

    fun getCurrentScreenType(): ExternalOnboardingScreen = currentScreenType

    open fun canGoBack(): Boolean = true

    abstract fun canGoForward(): Boolean

    open fun goBack() {
        if (!canGoBack()) {
            return
        }
        navigateBackToPrevious()
    }

    /**
     * Every strategy that moves forward overrides this; reaching the base version is a terminal
     * failure.
     */
    open fun goForward() {
        App.beginTerminalFailure("${javaClass.simpleName} cannot go forward from $currentScreenType")
    }

    /**
     * Shows the top screen again when the strategy above this one was popped; an empty stack
     * pops this strategy as well.
     */
    open fun resume() {
        if (screenStack.isNotEmpty()) {
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
            return
        }
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Builds the model of [targetScreen] for the screens that look the same in every strategy
     * (plan, payment, wallet, profile photo, network creation, password sent); strategies override this for their
     * own screens. Any other screen is a terminal failure.
     */
    open fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        when (targetScreen) {
            ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragmentModel(handler)
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> ExternalPaymentFragmentModel(handler)
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> ExternalPaymentSuccessFragmentModel(handler)
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragmentModel(handler)
            ExternalOnboardingScreen.WALLET_SELECTION -> ExternalSelectWalletModel(handler)
            ExternalOnboardingScreen.WALLET_CONFIRMATION -> ExternalWalletConfirmationModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT -> ExternalAlertPasswordSentFragmentModel(handler)
            else -> {
                // The empty model only satisfies the return type after the terminal failure has begun.
                App.beginTerminalFailure("${javaClass.simpleName} has no view model for $targetScreen")
                ExternalEmptyOnboardingFragmentModel(handler)
            }
        }

    /**
     * Whether a deep link that arrives during this strategy waits until onboarding ends. By
     * default nothing is deferred.
     */
    open fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    fun hasScreenTypeInStack(screenType: ExternalOnboardingScreen): Boolean = screenType in screenStack

    fun navigateBackToPrevious() {
        AppUtil.hideKeyboard()
        screenStack.removeLastOrNull()

        if (screenStack.isEmpty()) {
            Timber.d("Ending Strategy ${javaClass.simpleName}; Screen Stack Empty")
            ExternalOnboarding.navigator.popCurrentStrategy()
        } else {
            Timber.d("Navigating Strategy ${javaClass.simpleName} Screen Back to ${screenStack.last()}")
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        }
    }

    fun navigateForwardTo(screen: ExternalOnboardingScreen, removeCurrentFromStack: Boolean = false) {
        Timber.d("Pushing $screen to ${javaClass.simpleName} Screen Stack")
        if (removeCurrentFromStack) {
            screenStack.removeLastOrNull()
        }
        screenStack.add(screen)
        currentScreen.value = ScreenState(screen, ScreenTransition.FORWARD)
    }

    /**
     * Shows [screen] in place of the current one. With [finishCurrentStrategy] the strategy's
     * history is dropped too, so going back from [screen] ends the strategy.
     */
    fun navigateReplaceTo(screen: ExternalOnboardingScreen, finishCurrentStrategy: Boolean = false) {
        if (finishCurrentStrategy) {
            screenStack.clear()
        }
        navigateForwardTo(screen, removeCurrentFromStack = true)
    }

    /**
     * Begins [strategy] from [from] through the navigator. [interruptCurrentStrategy] replaces this
     * strategy on the stack instead of stacking on it (like [popCurrent]); [clearFromRoot] drops an
     * earlier run of the same strategy (like [deDup]). The onboarding container shows no toolbar or
     * tab bar, so [hideToolbar] and [hideTabBar] hold there already.
     */
    fun beginStrategy(
        strategy: ExternalOnboardingStrategy,
        from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false,
        interruptCurrentStrategy: Boolean = false,
        clearFromRoot: Boolean = false,
        hideToolbar: Boolean = false,
        hideTabBar: Boolean = false
    ) {
        ExternalOnboarding.navigator.beginStrategy(
            strategy,
            from,
            popCurrent || interruptCurrentStrategy,
            deDup || clearFromRoot
        )
    }

    /**
     * Begins [strategy] as a bypass; when it finishes, [thruStrategy] begins at [targetScreen].
     */
    fun beginBypassStrategy(
        strategy: ExternalOnboardingStrategy,
        targetScreen: ExternalOnboardingScreen,
        thruStrategy: ExternalOnboardingStrategy = ExternalOnboarding.navigator.currentStrategyType
    ) {
        ExternalOnboarding.navigator.beginBypassStrategy(strategy, targetScreen, thruStrategy)
    }

    /**
     * The same as [beginBypassStrategy], in the words of the sign-up strategies: [bypassStrategy]
     * runs, then [nextStrategy] begins at [bypassScreen].
     */
    @JvmName("beginBypassStrategyThen")
    fun beginBypassStrategy(
        bypassStrategy: ExternalOnboardingStrategy,
        bypassScreen: ExternalOnboardingScreen,
        nextStrategy: ExternalOnboardingStrategy,
        bypassFinishedCallback: MNAction? = null
    ) {
        ExternalOnboarding.navigator.beginBypassStrategy(bypassStrategy, bypassScreen, nextStrategy, bypassFinishedCallback)
    }

    fun finishBypass() {
        if (bypassReturnTargetStrategy != ExternalOnboardingStrategy.NONE) {
            Timber.d("Finishing Bypass and returning to $bypassReturnTargetStrategy : $bypassReturnTargetScreen")
            beginStrategy(bypassReturnTargetStrategy, bypassReturnTargetScreen, popCurrent = true)
            finishedHandler?.run()
        } else {
            Timber.d("Finishing Bypass and invoking callback...")
            ExternalOnboarding.navigator.popCurrentStrategySilent()
            finishedHandler?.run()
        }
    }

    fun popStrategy() {
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Keeps only the visible screen, and marks a point of no return beneath this strategy so that
     * back navigation cannot reach the screens before it.
     */
    fun clearNavigationHistory() {
        Timber.d("Clearing Navigation History...")
        if (screenStack.size > 1) {
            val top = screenStack.removeAt(screenStack.lastIndex)
            screenStack.clear()
            screenStack.add(top)
        }
        ExternalOnboarding.navigator.markPointOfNoReturn()
    }

    data class ScreenState(
        val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        val transition: ScreenTransition = ScreenTransition.FORWARD
    )
}
