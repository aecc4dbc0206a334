package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalPointOfNoReturnStrategy

import kotlin.jvm.JvmName

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps a stack of onboarding strategies and emits the active one through strategyFlow. The
 * emitted strategy is usually the stack's top, but an abort strategy is emitted without being
 * pushed, and clearing the stack leaves the last emitted value in place.
 */
class InternalOnboardingNavigator
{
  private val strategyStack      = mutableListOf<BaseInternalStrategy>()
  // Seeded with a no-op strategy so currentStrategy has a value before any strategy begins.
  private val strategyFlow       = MutableStateFlow<BaseInternalStrategy>(InternalNoOpStrategy())
  val currentStrategyFlow        get() = strategyFlow
  val currentStrategy            get() = strategyFlow.value
  val currentStrategyType        get() = InternalOnboardingStrategy.getEnumeratedType(currentStrategy)
  val currentPrimeStrategyType   get() = strategyStack.findLast { InternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy }?.let { InternalOnboardingStrategy.getEnumeratedType(it) } ?: InternalOnboardingStrategy.NONE
  // The prime strategy below the topmost prime one. For a stack of [A prime, B, C prime] this is
  // A. It is NONE when fewer than two prime strategies are stacked.
  val previousPrimeStrategyType  get() = strategyStack.filter { InternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy }.toMutableList().apply { removeLastOrNull() }.lastOrNull()?.let { InternalOnboardingStrategy.getEnumeratedType(it) } ?: InternalOnboardingStrategy.NONE
  val hasNavigationHistory       get() = ((strategyStack.size > 1) or currentStrategy.canGoBack()) // true if the stack holds more than 1 strategy, or if there's navigation inside of the current strategy
  // The entry directly beneath the top. For a stack of [A, B, C], takeLast(2) gives [B, C], so
  // this is B's current strategy type. With fewer than 2 entries it is NONE.
  val previousStrategy           get() = if (strategyStack.size < PREVIOUS_STRATEGY_DEPTH) InternalOnboardingStrategy.NONE else strategyStack.takeLast(PREVIOUS_STRATEGY_DEPTH).first().currentStrategyType

  companion object {
    private const val PREVIOUS_STRATEGY_DEPTH = 2

    fun launchContainer(openWithFromRightSlideAnimation: Boolean)
    {
      timber.log.Timber.d("Launching Internal Onboarding Fragment Container, shell for all Internal Onboarding screens...")

      // clearStack drops every fragment beneath the container.
      FragmentNavigator.showFragment(
        newFragment = InternalOnboardingContainerFragment(),
        clearStack = true,
        animationType = when {
          openWithFromRightSlideAnimation -> FragmentAnimation.SLIDE_RIGHT
          else -> FragmentAnimation.NONE
        },
      )
    }
  }

  fun beginBypassStrategy(
    strategy   : InternalOnboardingStrategy,
    bypassToScreen : com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen,
    bypassToStrategy  : InternalOnboardingStrategy = currentStrategyType,
    bypassFinishedCallback: MNAction? = null,
  )
  {
    timber.log.Timber.d("Beginning New Bypass Strategy: $strategy...")

    val newStrategy = strategy.createStrategyInstance()
    // The bypass is pushed before begin(), but observers only see it once begin() has returned.
    strategyStack.add(newStrategy)

    // store the screen & strategy to return to once the bypass finishes
    // if no return strategy was provided, it defaults to the current strategy
    newStrategy.bypassReturnTargetScreen = bypassToScreen
    // The default bypassToStrategy is read from the current strategy when the call is made, before
    // the new one is pushed.
    newStrategy.bypassReturnTargetStrategy = bypassToStrategy
    newStrategy.bypassFinishedHandler = bypassFinishedCallback

    // this begins the strategy
    newStrategy.begin()

    // this updates the strategyFlow for our observer on the internal onboarding container
    strategyFlow.value = newStrategy
  }

  fun beginBypassStrategyWithCallback(
    strategy   : InternalOnboardingStrategy,
    bypassFinishedCallback: MNAction,
  )
  {
    timber.log.Timber.d("Beginning New Bypass with Callback Strategy: $strategy")

    val newStrategy = strategy.createStrategyInstance()
    strategyStack.add(newStrategy)

    // set ability to go back after finish to none
    newStrategy.bypassReturnTargetScreen = InternalOnboardingScreen.NONE
    // With NONE targets there is no screen to return to, so the callback is the only signal that
    // the bypass finished.
    newStrategy.bypassReturnTargetStrategy = InternalOnboardingStrategy.NONE
    newStrategy.bypassFinishedHandler = bypassFinishedCallback

    // this begins the strategy
    newStrategy.begin()

    // this updates the strategyFlow for our observer on the internal onboarding container
    strategyFlow.value = newStrategy
  }

  fun beginCompletion()
  {
    timber.log.Timber.d("Starting Completion Strategy...")

    // ensure there is actually a current network
    if (!AppSession.hasCurrentNetwork)
    {
      timber.log.Timber.e("Begin Completion invoked without having a current network set!")
      // Debug builds fail fast here. Other builds log and return without showing the container or
      // starting a strategy.
      if (Config.isDebug) throw IllegalStateException("Current Network Required!")
      return
    }

    // present full screen container if not already
    launchContainer(openWithFromRightSlideAnimation = true)

    // create finish strategy instance and have it enter its first screen
    beginStrategy(strategy = InternalOnboardingStrategy.COMPLETION)
  }

  fun beginLaunch() {
    // present the container without animation
    launchContainer(openWithFromRightSlideAnimation = false)
    beginStrategy(strategy = InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)
  }

  fun beginMembershipStatus()
  {
    timber.log.Timber.d("Starting Internal Membership Status Strategy...")

    // ensure there is actually a current user
    if (!AppSession.hasCurrentUser)
    {
      timber.log.Timber.e("Begin Membership Status invoked without having a current user!")
      if (Config.isDebug) throw IllegalStateException("Current User Required!")
      return
    }

    // present full screen container if not already
    launchContainer(openWithFromRightSlideAnimation = true)

    // create membership status strategy instance and have it enter its first screen
    beginStrategy(strategy = InternalOnboardingStrategy.MEMBERSHIP_STATUS)
  }

  fun beginOrContinuePlanSelection(
    bundleFull: BundleData,
    plan: PlanData,
    onSuccess: MNAction,
    onFailure: MNConsumer<CommandError>)
  {
    // store off the applied plan & bundle to internal onboarding's transient payment information

    InternalOnboarding.paymentInfo.setBundlePlanAndInviteToken(bundleFull, plan)

    val existingNetwork = Network.intermediate(true)

    if (!existingNetwork.isPaid || !AppSession.hasCurrentUser)
    {
      // network is not paid or there is no current user, just go forward
      InternalOnboarding.navigator.currentStrategy.goForward()
      onSuccess.run()
      return
    }

    // onSuccess runs only once the refresh has succeeded.
    // goForward happens only in the refresh's success callback.
    if (InternalOnboarding.isSwitchingBundles() ||
        AppSession.membershipStatus.isSwitchingBundles ||
        InternalOnboarding.navigator.currentStrategyType == InternalOnboardingStrategy.PLAN_MODIFICATION)
    {
      // switching bundles or modifying the plan: refresh the membership status before going forward
      AppSession.membershipStatus.refreshMembershipStatus(
        FragmentNavigator.subscriptionHandler,
        onSuccess = {
          InternalOnboarding.navigator.currentStrategy.goForward()
          onSuccess.run()
        },
        onError = { onFailure.accept(it) })
      return
    }

    // otherwise just go forward
    InternalOnboarding.navigator.currentStrategy.goForward()
    onSuccess.run()
  }

  fun beginPaymentRecovery()
  {
    timber.log.Timber.d("Beginning Internal Payment Recovery Flow...")

    // present full screen container if not already
    launchContainer(openWithFromRightSlideAnimation = true)
    // Cleared after the container is shown, so plan modification becomes the only entry on the
    // stack.
    clearStrategyStack()

    // create plan modification strategy instance
    beginStrategy(strategy = InternalOnboardingStrategy.PLAN_MODIFICATION)
  }

  fun beginResume()
  {
    // cleanup previous strategies as we are going to initialize from scratch
    strategyStack.clear()
    launchContainer(openWithFromRightSlideAnimation = false)

    timber.log.Timber.d("Resuming Internal Onboarding ...")

    // create the resume strategy instance
    beginStrategy(strategy = InternalOnboardingStrategy.RESUME_INTERNAL_ONBOARDING)
  }

  // kicks off a specific onboarding strategy type
  fun beginStrategy(
    strategy   : InternalOnboardingStrategy,
    from: com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen = InternalOnboardingScreen.NONE,
    popCurrent: Boolean = false,
    deDup: Boolean = false,
  )
  {
    timber.log.Timber.d("Beginning New Strategy: $strategy...")

    val newStrategy = strategy.createStrategyInstance()

    // With popCurrent, the new strategy replaces the top entry instead of stacking on it.
    if (popCurrent) strategyStack.removeLastOrNull()

    // add the strategy to the stack before call the begin so we are able to nav to the next screen
    strategyStack.add(newStrategy)
    strategyFlow.value = newStrategy

    newStrategy.begin(from)

    // this handles duplicate Strategies that can get left in the stack
    if (deDup)
    {
      // check the second to last entry before adding the current one...
      val indexToCheck = strategyStack.lastIndex - 2
      strategyStack.getOrNull(indexToCheck)?.apply {
        // if it is of the same type as the newly added & already has the current screen in its stack
        if (InternalOnboardingStrategy.getEnumeratedType(this) == this@InternalOnboardingNavigator.currentStrategyType &&
            this.hasScreenTypeInStack(this@InternalOnboardingNavigator.currentStrategy.currentScreenType)) strategyStack.removeAt(indexToCheck)
      }
    }
  }

  fun clearStrategyStack()
  {
    timber.log.Timber.d("Cleaning up the Strategy stack")
    // strategyFlow is left unchanged, so currentStrategy still returns the strategy emitted last.
    strategyStack.clear()
  }

  @JvmName("hasStrategy")
  fun hasStrategy()             = strategyStack.any() // this enables using this elvis operatively as: `INSTANCE?.hasStrategy() ?: false`

  // removes the current strategy from the stack & emits the previous one (or an abort strategy) to the container
  fun popCurrentStrategy()
  {
    popCurrentStrategySilent()

    // The uncovered strategy is resumed, not begun again, so it continues from its own screen.
    val previousStrategy = strategyStack.lastOrNull()

    if (previousStrategy != null)
    {
      strategyFlow.value = previousStrategy
      previousStrategy.resume()
      return
    }

    // The stack is empty here. The abort strategy is emitted but never pushed, so hasStrategy()
    // stays false.
    val abort = InternalAbortStrategy()
    abort.begin()
    strategyFlow.value = abort
  }

  // removes the current strategy from the stack without updating the strategy flow
  fun popCurrentStrategySilent()
  {
    strategyStack.removeLastOrNull()
  }

  // insert a marker before the current strategy that can be used to check if we have passed a point of no return
  fun markPointOfNoReturn()
  {
    // On an empty stack lastIndex is -1, and add(-1, …) would throw.
    if (strategyStack.isEmpty()) return

    timber.log.Timber.d("Marking point of no return in strategy stack...")
    // Inserting at lastIndex places the marker just below the top: [A, B] becomes [A, marker, B].
    // This shifts what previousStrategy reports.
    strategyStack.add(strategyStack.lastIndex, InternalPointOfNoReturnStrategy())
  }
}
