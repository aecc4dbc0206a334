/*
 * Hosts the internal onboarding screens in a plain FrameLayout with a generated id. When the view
 * exists it launches ObserveStrategyFlowJob in the view's lifecycle scope. showScreen swaps the
 * child fragment in that container with forward or backward animations. EXIT reports
 * InternalOnboarding.resultStatus to the exit callback, clears InternalOnboarding and navigates
 * back. Back presses go to the current strategy while the navigator has history; otherwise the
 * flow is marked dismissed and the back continues.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import onboarding.ObserveStrategyFlowJob
import timber.log.Timber

/**
 * The full-screen shell of internal onboarding (joining or buying a bundle from inside the app).
 * It follows the internal navigator's strategies (ObserveStrategyFlowJob) and shows each screen
 * they move to; EXIT reports the flow's result to its launcher and closes the shell.
 */
class InternalOnboardingContainerFragment : MBFragment(), OnFragmentBackListener {

    /** The collection of the current strategy's screens; a new strategy cancels it. */
    var job: Job? = null

    /**
     * Generated once per fragment instance and used both as the layout's id and as the transaction
     * target, so the two always match.
     */
    private val screenContainerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = screenContainerId
            setBackgroundResource(R.color.background)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Running in viewLifecycleOwner's scope ties the observation to the view; a destroyed view
        // cancels it, and a recreated view starts a new one.
        viewLifecycleOwner.lifecycleScope.launch {
            ObserveStrategyFlowJob(this@InternalOnboardingContainerFragment).run()
        }
    }

    override fun onDestroyView() {
        // Cancels and forgets the current strategy collection before the view is torn down.
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    fun showScreen(screen: InternalOnboardingScreen, transition: ScreenTransition) {
        // A request that arrives while the fragment is not added is dropped, since
        // childFragmentManager needs an attached fragment.
        if (!isAdded) return
        when (screen) {
            // NONE and DEBUG leave the current screen in place.
            InternalOnboardingScreen.NONE, InternalOnboardingScreen.DEBUG -> Unit
            InternalOnboardingScreen.EXIT -> finishOnboarding()
            else -> {
                Timber.d("Showing Internal Onboarding Screen $screen")
                // Forward brings the new screen in from the right and sends the old one out to the
                // left; backward is the mirror image.
                val (enter, exit) = when (transition) {
                    ScreenTransition.FORWARD -> R.anim.anim_fade_in_from_right to R.anim.anim_fade_out_to_left
                    ScreenTransition.BACKWARD -> R.anim.anim_fade_in_from_left to R.anim.anim_fade_out_to_right
                }
                // commitAllowingStateLoss lets the swap go through even after the state has been
                // saved, at the cost that the swap may not survive a state restore.
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(enter, exit)
                    .replace(screenContainerId, screen.createScreenInstance())
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Reports how the flow ended to its launcher, clears the flow and leaves the shell.
     */
    private fun finishOnboarding() {
        Timber.d("Internal onboarding finished: ${InternalOnboarding.resultStatus}")
        // The result is read and reported before InternalOnboarding.clear() on the next line; if
        // no exit callback is set, nothing is reported.
        InternalOnboarding.onInternalOnboardingExitResults?.accept(InternalOnboarding.resultStatus, CommandError.NONE)
        InternalOnboarding.clear()
        FragmentNavigator.navigateBack()
    }

    override fun onBack(onContinueBack: MNAction?) {
        // With history, back is a step inside the flow and the shell stays; without history, the
        // flow is marked dismissed and onContinueBack, if given, lets the back go on.
        if (InternalOnboarding.navigator.hasNavigationHistory) {
            InternalOnboarding.navigator.currentStrategy.goBack()
        } else {
            InternalOnboarding.onContainerFragmentDismissed()
            onContinueBack?.run()
        }
    }
}
