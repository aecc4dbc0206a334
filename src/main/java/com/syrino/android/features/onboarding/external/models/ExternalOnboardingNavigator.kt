/*
 * Keeps a stack of onboarding strategy objects and publishes the active one through a state flow,
 * so observers see each change of strategy. Entry methods check a session, user or network
 * precondition, show the container fragment and push a strategy through beginStrategy; when the
 * precondition fails they log, and in debug builds check throws IllegalStateException. Pop methods
 * remove the top strategy and resume the one beneath, and fall back to an abort strategy when
 * nothing is left. Bypass methods push a strategy that carries a return target and a finish
 * handler. The stack and the flow are updated separately, so every push sets the flow after adding
 * and every resume restores it from the new top.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy.Companion.getEnumeratedType
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

//region === INITIALIZATION

class ExternalOnboardingNavigator {

    companion object {

        /**
         * Hides the keyboard and then shows a fresh container fragment. The flag only chooses the
         * transition: true slides in from the right, false uses no animation.
         */
        private fun showContainer(displayBackButton: Boolean) {
            Timber.d("Launching Onboarding Container...")
            AppUtil.hideKeyboard()
            FragmentNavigator.showFragment(
                ExternalOnboardingContainerFragment(),
                animationType = when (displayBackButton) {
                    true -> FragmentAnimation.SLIDE_RIGHT
                    false -> FragmentAnimation.NONE
                },
            )
        }
    }

    /**
     * The last element is the active strategy. Point-of-no-return markers are strategy instances
     * too, so they count toward every size and index check below.
     */
    private val strategyStack = arrayListOf<BaseExternalStrategy>()
    /**
     * Starts as a no-op strategy, so currentStrategy has a value before anything begins.
     * clearStrategyStack and popCurrentStrategySilent never write it, so it can still hold a
     * strategy that has left the stack.
     */
    private val strategyFlowInternal = MutableStateFlow<BaseExternalStrategy>(ExternalNoOpStrategy())

    val currentStrategyFlow get() = strategyFlowInternal
    val currentStrategy get() = strategyFlowInternal.value
    val currentStrategyType get() = getEnumeratedType(currentStrategy)
    val previousStrategy: ExternalOnboardingStrategy
        get() {
            // Example: for the stack [A, B, C], takeLast(2) gives [B, C], and first() is B, so B's
            // own reported type is returned. With fewer than two entries the result is NONE.
            if (strategyStack.size < 2) return ExternalOnboardingStrategy.NONE
            val previousStrategySnapshot = strategyStack.takeLast(2).first()
            return previousStrategySnapshot.getCurrentStrategyType()
        }

    /**
     * True when any entry sits below the top, or when the current strategy can still go back
     * within itself. A single entry that cannot go back yields false.
     */
    val hasNavigationHistory: Boolean get() {
        val hasStrategySteps = strategyStack.size > 1
        val backCheckResult = currentStrategy.canGoBack()
        return hasStrategySteps || backCheckResult
    }

    /**
     * Keeps the prime strategies in stack order, drops the newest, and returns the type of the one
     * before it. For example, the primes [P1, P2, P3] give P2, and a single prime gives NONE. The
     * removal works on a copy and never on the stack.
     */
    val previousPrimeStrategyType: ExternalOnboardingStrategy get() = strategyStack
        .filter { getEnumeratedType(it).isPrimeStrategy() }
        .toMutableList()
        .apply { removeLastOrNull() }
        .lastOrNull()
        ?.let(::getEnumeratedType) ?: ExternalOnboardingStrategy.NONE

    /**
     * The newest prime strategy in the stack, which need not be the top entry. NONE when no prime
     * strategy is present.
     */
    val currentPrimeStrategyType: ExternalOnboardingStrategy get() = strategyStack
        .lastOrNull { getEnumeratedType(it).isPrimeStrategy() }
        ?.let(::getEnumeratedType) ?: ExternalOnboardingStrategy.NONE

//endregion

//region === NAVIGATION

    fun beginChooser() {
        // Nothing is pushed or shown. Release builds only log, and debug builds throw.
        Timber.e("Cannot join a different network on a single-tenant build!")
        check(!Config.isDebug()) { "Multi-Tenant Build Required!" }
    }

    fun beginCompletion() {
        Timber.d("Starting Completion Strategy...")

        when {
            // Name confirmation is checked first, so such a user gets SSO completion even when no
            // current network is set.
            User.current().needsToConfirmName -> {
                Timber.d("Starting SSO Completion Strategy...")
                showContainer(true)
                beginStrategy(ExternalOnboardingStrategy.SSO_COMPLETION)
            }
            AppSession.hasCurrentNetwork -> {
                showContainer(true)
                beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            else -> {
                // When neither case holds, release builds return without showing the container,
                // while debug builds throw from check.
                Timber.e("Begin Completion invoked without having a current network set!")
                check(!Config.isDebug()) { "Current Network Required!" }
            }
        }
    }

    fun beginLaunch() {
        // Shows the container without a transition. Existing stack entries are kept, whereas
        // beginRelaunch clears them first.
        showContainer(false)
        Timber.d("Starting Onboarding (Single-Tenant)...")
        beginStrategy(ExternalOnboardingStrategy.LAUNCH_SINGLE_TENANT)
    }

    fun beginMembershipStatus() {
        Timber.d("Starting Membership Status Strategy...")

        when {
            AppSession.hasCurrentUser -> {
                showContainer(true)
                beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            else -> {
                Timber.e("Begin Membership Status invoked without having a current user!")
                check(!Config.isDebug()) { "Current User Required!" }
            }
        }
    }

    fun beginNetworkCreate() {
        Timber.w("Begin Network Create was invoked from a single tenant build!")
        check(!Config.isDebug()) { "Multi-Tenant Build Required!" }
    }

    fun beginNetworkSignIn() = when {
        Network.hasIntermediate() -> {
            Timber.d("Launching Network Back In...")
            showContainer(true)
            beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
        }
        else -> {
            Timber.w("Begin Network Sign In was invoked without an intermediate network set!")
            check(!Config.isDebug()) { "Intermediate Network Required!" }
        }
    }

    fun beginNetworkSignUp() = when {
        Network.hasIntermediate() -> {
            Timber.d("Launching Network Sign Up...")
            showContainer(true)
            beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
        }
        else -> {
            Timber.w("Begin Network Sign Up was invoked without an intermediate network set!")
            check(!Config.isDebug()) { "Intermediate Network Required!" }
        }
    }

    fun beginOrContinuePlanSelection(bundleFull: BundleData, plan: PlanData, onSuccess: MNAction, onFailure: MNConsumer<CommandError>) {
        // The bundle and plan are stored before branching, so both the immediate path and the
        // refresh path see them.
        ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(bundleFull, plan)

        when {
            // Only an access-gated intermediate network with a signed-in user can take the
            // membership refresh path. Every other case advances at once.
            Network.intermediate(true).isAccessGated && AppSession.hasCurrentUser -> {
                when {
                    // Advances immediately unless a bundle switch is reported by the credentials
                    // or by the session membership status, or the current strategy is already plan
                    // modification.
                    !ExternalOnboarding.userCredentials.isSwitchingBundles && !AppSession.membershipStatus.isSwitchingBundles
                            && ExternalOnboarding.navigator.currentStrategyType != ExternalOnboardingStrategy.PLAN_MODIFICATION -> {
                        ExternalOnboarding.navigator.currentStrategy.goForward()
                        onSuccess.run()
                    }
                    // onSuccess waits for the refresh, so only one of onSuccess and onFailure runs.
                    else -> AppSession.membershipStatus.refreshMembershipStatus(
                        FragmentNavigator.subscriptionHandler,
                        { onSuccess.run() },
                        { error -> onFailure.accept(error) }
                    )
                }
            }
            else -> {
                // goForward runs before onSuccess, so the callback observes the advanced strategy.
                ExternalOnboarding.navigator.currentStrategy.goForward()
                onSuccess.run()
            }
        }
    }

    fun beginRelaunch() {
        // After clearing, the sign-in strategy is the only entry, so hasNavigationHistory then
        // depends on its canGoBack alone.
        strategyStack.clear()
        showContainer(false)
        Timber.d("Restarting Onboarding (Single-Tenant)...")
        beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
    }

    fun beginStrategy(strategy: ExternalOnboardingStrategy,
                      from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
                      popCurrent: Boolean = false,
                      deDup: Boolean = false) {
        Timber.d("Beginning New Strategy: $strategy...")

        // The order of steps is optional pop, then push, then publish, then begin. The new
        // strategy is therefore already currentStrategy while its begin runs.
        val newStrategy = strategy.createStrategyInstance()

        // With popCurrent, the new strategy replaces the top instead of stacking on it. For
        // example, [A, B] plus C becomes [A, C].
        if (popCurrent) {
            strategyStack.removeLastOrNull()
        }

        strategyStack.add(newStrategy)
        strategyFlowInternal.value = newStrategy
        newStrategy.begin(from)

        // This check ensures that we aren't adding the same screen more than once in the strategy stack.
        if (deDup) {
            // Looks two below the new top and skips the entry directly beneath it. For example, in
            // [A, B, A'] it checks A. With fewer than three entries getOrNull returns null and
            // nothing is removed.
            val possibleDuplicateStrategy = strategyStack.getOrNull(strategyStack.lastIndex - 2)

            if (possibleDuplicateStrategy != null &&
                getEnumeratedType(possibleDuplicateStrategy) == currentStrategyType &&
                possibleDuplicateStrategy.hasScreenTypeInStack(currentStrategy.currentScreenType)
            ) {
                // The older duplicate is removed, so [A, B, A'] becomes [B, A'] and the strategy
                // just begun stays on top and in the flow.
                strategyStack.removeAt(strategyStack.lastIndex - 2)
            }
        }
    }

    fun clearStrategyStack() {
        Timber.d("Cleaning up the Strategy stack")
        // Only the stack is emptied. The flow keeps its last strategy, so currentStrategy still
        // returns it afterwards.
        strategyStack.clear()
    }

    /**
     * Java callers see this property as hasStrategy() rather than getHasStrategy().
     */
    @get:JvmName("hasStrategy")
    val hasStrategy: Boolean get() = strategyStack.isNotEmpty()

    /**
     * Launches the Plan About UI for the given [bundle], reporting the outcome through [onResult].
     */
    fun launchPlanAbout(onResult: MNConsumer<Boolean>,
                        bundle: BundleThinData,
                        bundleInviteToken: String? = null) {
        Timber.d("Launching Plan About UI...")

        PlanAboutLauncher
            .forBundle(bundle)
            .withBundleInviteToken(bundleInviteToken)
            .withErrorHandler { onResult.accept(false) }
            .withDismissHandler {
                // On dismissal, true is reported only when a bundle was stored in the credentials.
                // An empty stack first gets completion onboarding, so the container opens before
                // the result is delivered.
                if (ExternalOnboarding.userCredentials.hasBundle()) {
                    if (!hasStrategy) {
                        beginCompletion()
                    }

                    onResult.accept(true)
                }
                else {
                    onResult.accept(false)
                }
            }
            .go()
    }

//endregion

//region === HELPERS

    /**
     * Inserts an [ExternalPointOfNoReturnStrategy] just beneath the current strategy in the stack.
     */
    fun markPointOfNoReturn() {
        // An empty stack has no entry to sit under, so no marker is added. Otherwise [A, B]
        // becomes [A, marker, B], and the marker then counts for previousStrategy and
        // hasNavigationHistory.
        if (strategyStack.isEmpty()) return

        Timber.d("Marking point of no return in strategy stack...")
        strategyStack.add(
            index = strategyStack.lastIndex,
            element = ExternalPointOfNoReturnStrategy()
        )
    }

    /**
     * Pops the current strategy and resumes the previous one.
     *
     * If the strategy stack is left empty, an [ExternalAbortStrategy] is begun.
     */
    fun popCurrentStrategy() {
        // The new top is published and resumed. If the pop empties the stack, an abort strategy is
        // begun and published but never pushed, so hasStrategy stays false.
        popCurrentStrategySilent()
        strategyStack.lastOrNull()?.let { strategy ->
            strategyFlowInternal.value = strategy
            strategy.resume()
        }
        if (strategyStack.isEmpty()) {
            val strategy = ExternalAbortStrategy().apply { begin() }
            strategyFlowInternal.value = strategy
        }
    }

    /**
     * Pops the current strategy without resuming the previous one.
     */
    fun popCurrentStrategySilent() {
        // The flow is left pointing at the removed strategy until another begin or pop publishes a
        // new one.
        strategyStack.removeLastOrNull()
    }

//endregion

//region === BYPASS...?

    /**
     * Begins [strategy] on top of the current strategy as a bypass, recording the screen and strategy
     * to return to ([bypassToScreen], [bypassToStrategy]) and an optional [bypassFinishedCallback].
     */
    fun beginBypassStrategy(
        strategy: ExternalOnboardingStrategy,
        bypassToScreen: ExternalOnboardingScreen,
        bypassToStrategy: ExternalOnboardingStrategy = this.currentStrategyType,
        bypassFinishedCallback: MNAction? = null
    ) {
        Timber.d("Beginning New Bypass Strategy: $strategy...")

        // The default for bypassToStrategy is read when the call is made, before this push, so it
        // names the strategy being bypassed.
        val newStrategy = strategy.createStrategyInstance()

        strategyStack.add(newStrategy)

        // Return targets and the handler are set before begin so that begin can use them. The flow
        // is published only after begin, so during begin currentStrategy still returns the
        // previous strategy.
        newStrategy.apply {
            setBypassReturnTargetScreen(bypassToScreen)
            setBypassReturnTargetStrategy(bypassToStrategy)
            setBypassFinishedHandler(bypassFinishedCallback)

            begin()
        }

        strategyFlowInternal.value = newStrategy
    }

    /**
     * Same as [beginBypassStrategy], but without a return target screen or strategy; only
     * [bypassFinishedCallback] is set.
     */
    fun beginBypassStrategyWithCallback(strategy: ExternalOnboardingStrategy,
                                        bypassFinishedCallback: MNAction) {
        Timber.d("Beginning New Bypass with Callback Strategy: $strategy")

        val newStrategy = strategy.createStrategyInstance()

        strategyStack.add(newStrategy)

        newStrategy.apply {
            // Both return targets are NONE, so only the finish handler marks where the bypass
            // ends.
            setBypassReturnTargetScreen(ExternalOnboardingScreen.NONE)
            setBypassReturnTargetStrategy(ExternalOnboardingStrategy.NONE)
            setBypassFinishedHandler(bypassFinishedCallback)

            begin()
        }

        strategyFlowInternal.value = newStrategy
    }

//endregion

}
