/*
 * Builds the splash from its model and starts the rest of the boot on first resume.
 * onSetupComponents picks one of four splash components from isBranded and isNetworkApp, and all
 * four share the same ExternalSplashModel. onResume gives App.continueBoot a callback that
 * forwards the signed-in flag and the start time to OnboardingEventHandler.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import android.os.SystemClock
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.OnboardingEventHandler
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent

/**
 * The single-tenant splash: the logo while the boot continues (configuration, stored session).
 * When it finishes, a signed-in user is in the app and anyone else moves on to sign-up
 * (OnboardingEventHandler.onBootCompleteEvent). The boot is continued once per fragment.
 */
class ExternalSplashFragment : BaseExternalOnboardingComponentFragment<ExternalSplashFragmentModel>() {

    /**
     * The flag is set before continueBoot is called, so a later onResume of the same instance,
     * such as after returning from the background, does not call it again. A new fragment instance
     * starts at false.
     */
    private var bootContinued = false

    override fun onSetupViewModel(): ExternalSplashFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SPLASH) as ExternalSplashFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        val model = viewModel.splashModel
        // The combined case is tested first because a branded network app matches both flags. For
        // example, isBranded true and isNetworkApp false falls to the branded Mighty splash.
        addBodyComponent(
            when {
                viewModel.isBranded && viewModel.isNetworkApp -> ExternalSplashBrandedProComponent(model)
                viewModel.isBranded -> ExternalSplashBrandedMightyComponent(model)
                viewModel.isNetworkApp -> ExternalSplashProComponent(model)
                else -> ExternalSplashMightyComponent(model)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        if (!bootContinued) {
            bootContinued = true
            // elapsedRealtime counts from device boot and is not moved by wall-clock changes, so
            // this value only means something next to other elapsedRealtime readings.
            val startedAt = SystemClock.elapsedRealtime()
            App.continueBoot(this) { signedIn -> OnboardingEventHandler.onBootCompleteEvent(signedIn, startedAt) }
        }
    }
}
