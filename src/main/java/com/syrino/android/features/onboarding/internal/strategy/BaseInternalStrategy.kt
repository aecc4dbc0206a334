/*
 * Base for an onboarding strategy that keeps its own stack of screens and publishes the visible
 * one, with a forward or backward transition, through a state flow. Forward pushes append to the
 * stack and emit the new screen. Going back pops and either emits the new top or, once the stack
 * is empty, asks the shared navigator to pop the whole strategy. Strategy switches, bypass flows
 * and the point of no return are delegated to InternalOnboarding.navigator, and the bypass fields
 * hold the return target and callback that finishBypass uses.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalEmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

abstract class BaseInternalStrategy {
    abstract fun begin(from : InternalOnboardingScreen = InternalOnboardingScreen.NONE)

    /**
     * navigateForwardTo keeps the last element equal to the screen it emits, and back navigation
     * and resume re-emit whatever is last.
     */
    val screenStack : MutableList<InternalOnboardingScreen> = arrayListOf()
    /**
     * Starts as NONE with a FORWARD transition until begin or a navigation call emits a real
     * screen.
     */
    val currentScreen = MutableStateFlow(ScreenState())
    var bypassReturnTargetStrategy = InternalOnboardingStrategy.NONE
    var bypassReturnTargetScreen = InternalOnboardingScreen.NONE
    var bypassFinishedHandler : MNAction? = null

    val currentStrategyType : InternalOnboardingStrategy
        get() = InternalOnboardingStrategy.getEnumeratedType(this)

    val currentScreenType : InternalOnboardingScreen
        get() = currentScreen.value.screen

    open fun canGoBack() : Boolean = true
    abstract fun canGoForward() : Boolean

    /**
     * When a subclass vetoes through canGoBack this does nothing; otherwise it pops exactly one
     * screen.
     */
    open fun goBack() {
        if (canGoBack().not()) {
            return
        }

        navigateBackToPrevious()
    }

    /**
     * The base version only calls App.beginTerminalFailure, so forward navigation works only where
     * a subclass overrides it.
     */
    open fun goForward() {
        App.beginTerminalFailure()
    }

    /**
     * Re-emits the top of the stack with a BACKWARD transition; with an empty stack there is
     * nothing to show, so the strategy is popped instead.
     */
    open fun resume() {
        if (screenStack.isNotEmpty()) {
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
            return
        }

        InternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Calls terminal failure but still returns an empty model, so callers always receive a
     * non-null value.
     */
    open fun createViewModel(handler : SubscriptionHandler, targetScreen : InternalOnboardingScreen) : BaseInternalOnboardingFragmentModel {
        App.beginTerminalFailure()
        return InternalEmptyOnboardingFragmentModel(handler)
    }

    /**
     * Returns true if the screen appears anywhere in the stack, not only on top; an empty stack
     * gives false.
     */
    fun hasScreenTypeInStack(screenType : InternalOnboardingScreen) : Boolean {
        if (screenStack.isEmpty().not()) {
            for (screen in screenStack) {
                if (screen == screenType) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Example: [A, B] becomes [A] and A is emitted BACKWARD; [A] becomes [] and the strategy is
     * popped. removeLastOrNull tolerates an already empty stack, which also ends in a pop.
     */
    fun navigateBackToPrevious() {
        AppUtil.hideKeyboard()
        screenStack.removeLastOrNull()

        if (screenStack.isEmpty()) {
            Timber.d("Ending Strategy " + simpleName() + "; Screen Stack Empty")
            InternalOnboarding.navigator.popCurrentStrategy()
        } else {
            Timber.d("Navigating Strategy " + simpleName() + " Screen Back to " + screenStack.last().toString())
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        }
    }

    /**
     * With removeCurrentFromStack the current screen is replaced rather than kept, so back skips
     * it: [A, B] pushed to C gives [A, C].
     */
    fun navigateForwardTo(screen : InternalOnboardingScreen, removeCurrentFromStack : Boolean = false) {
        Timber.d("Pushing $screen to ${simpleName()} Screen Stack")
        if (removeCurrentFromStack) {
            screenStack.removeLastOrNull()
        }

        screenStack.add(screen)
        currentScreen.value = ScreenState(screen, ScreenTransition.FORWARD)
    }

    fun beginStrategy(
        strategy: InternalOnboardingStrategy,
        from: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false
    ) {
        InternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    /**
     * bypassToStrategy defaults to the navigator's current strategy, read at the time of the call.
     */
    fun beginBypassStrategy(
        strategy: InternalOnboardingStrategy,
        bypassToScreen: InternalOnboardingScreen,
        bypassToStrategy: InternalOnboardingStrategy = InternalOnboarding.navigator.currentStrategyType
    ) {
        InternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy)
    }

    /**
     * With a return target, restarts that strategy at the stored screen while popping this one;
     * without one, pops this strategy silently. In both branches the callback runs after the
     * navigation step.
     */
    fun finishBypass() {
        if (bypassReturnTargetStrategy != InternalOnboardingStrategy.NONE) {
            Timber.d("Finishing Bypass and returning to $bypassReturnTargetStrategy : $bypassReturnTargetScreen")
            beginStrategy(bypassReturnTargetStrategy, bypassReturnTargetScreen, popCurrent = true)
            bypassFinishedHandler?.run()
        } else {
            Timber.d("Finishing Bypass and invoking callback...")
            InternalOnboarding.navigator.popCurrentStrategySilent()
            bypassFinishedHandler?.run()
        }
    }

    fun popStrategy() {
        InternalOnboarding.navigator.popCurrentStrategy()
    }

    fun clearNavigationHistory() {
        Timber.d("Clearing Navigation History...")

        // Keeps only the top screen, for example [A, B, C] becomes [C]; stacks of size 0 or 1 are
        // left as they are. The navigator is marked either way.
        if (screenStack.size > 1) {
            Timber.d("Clearing Screen History (${screenStack.size - 1} Screens)...")
            val currentScreen = screenStack.removeAt(screenStack.lastIndex)
            screenStack.clear()
            screenStack.add(currentScreen)
        }

        InternalOnboarding.navigator.markPointOfNoReturn()
    }

    /**
     * Being a data class, equal states compare equal, and MutableStateFlow skips a value equal to
     * the current one, so pushing the same screen forward twice in a row does not notify
     * collectors again.
     */
    data class ScreenState(
        val screen : InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        val transition : ScreenTransition = ScreenTransition.FORWARD
    )
}
