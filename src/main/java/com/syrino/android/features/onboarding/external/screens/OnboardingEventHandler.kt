package com.syrino.android.features.onboarding.external.screens

import android.os.SystemClock
import com.syrino.android.app.managers.App
import com.syrino.android.data.constants.AppState
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import timber.log.Timber

/**
 * What the splash screens do when the boot and the notification-permission check finish.
 */
object OnboardingEventHandler {

    @JvmStatic
    fun onPushNotificationsPermissionCheckComplete(granted: Boolean) {
        Timber.d("Push notifications permission: $granted")
    }

    /**
     * The boot finished. A signed-in user is already in the app; a user who has to sign in (the
     * app is onboarding) leaves the splash for the next onboarding step, once: a boot that ends
     * after onboarding has left the splash moves nothing. A failed boot has shown its own screen.
     */
    @JvmStatic
    fun onBootCompleteEvent(signedIn: Boolean, bootStartedAt: Long) {
        Timber.d("Boot complete after ${SystemClock.elapsedRealtime() - bootStartedAt} ms (signed in: $signedIn)")
        val onSplash = ExternalOnboarding.navigator.currentStrategy.currentScreenType in setOf(ExternalOnboardingScreen.SPLASH, ExternalOnboardingScreen.MULTI_TENANT_SPLASH)
        if (!signedIn && onSplash && App.getCurrentState() == AppState.ONBOARDING) {
            ExternalOnboarding.navigator.currentStrategy.goForward()
        }
    }
}
