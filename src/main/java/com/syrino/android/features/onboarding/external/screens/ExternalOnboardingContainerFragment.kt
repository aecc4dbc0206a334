package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.dispatch5.StrategyFlowCollector
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The full-screen shell of external onboarding. It follows the navigator's current strategy
 * (StrategyFlowCollector) and, through it, each screen the strategy moves to, showing that screen's
 * fragment inside itself. EXIT ends onboarding: into the app when a session is open, otherwise
 * back out of the shell. Back presses go to the strategy while it has somewhere to go back to.
 */
class ExternalOnboardingContainerFragment : MBFragment(), OnFragmentBackListener {

    /** The collection of the current strategy's screens; a new strategy cancels it. */
    var strategyJob: Job? = null

    private val screenContainerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = screenContainerId
            setBackgroundResource(R.color.background)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            StrategyFlowCollector(this@ExternalOnboardingContainerFragment).collectStrategyFlow()
        }
    }

    override fun onDestroyView() {
        strategyJob?.cancel()
        strategyJob = null
        super.onDestroyView()
    }

    /**
     * Shows [screen] as the strategy asked; NONE shows nothing new.
     */
    fun showScreen(screen: ExternalOnboardingScreen, transition: ScreenTransition) {
        if (!isAdded) return
        when (screen) {
            ExternalOnboardingScreen.NONE -> Unit
            ExternalOnboardingScreen.EXIT -> finishOnboarding()
            else -> {
                Timber.d("Showing Onboarding Screen $screen")
                val (enter, exit) = when (transition) {
                    ScreenTransition.FORWARD -> R.anim.anim_fade_in_from_right to R.anim.anim_fade_out_to_left
                    ScreenTransition.BACKWARD -> R.anim.anim_fade_in_from_left to R.anim.anim_fade_out_to_right
                }
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(enter, exit)
                    .replace(screenContainerId, screen.createScreenInstance())
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun finishOnboarding() {
        Timber.d("Onboarding finished")
        val signedIn = AppSession.isLoggedIn && AppSession.hasCurrentNetwork
        ExternalOnboarding.clear()
        if (signedIn) {
            App.launchAppCore(true)
        } else {
            FragmentNavigator.navigateBack()
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        if (ExternalOnboarding.navigator.hasNavigationHistory) {
            ExternalOnboarding.navigator.currentStrategy.goBack()
        } else {
            ExternalOnboarding.clear()
            onContinueBack?.run()
        }
    }
}
