/*
 * Shows the splash screen as a Compose body and continues app boot from it. On view creation it
 * hides the keyboard and starts a notification-permission check whose result goes to the
 * onboarding event handler. On the first resume only, it reads the elapsed-realtime clock and
 * continues boot, passing that value along with the boot event. The bootContinued flag stops later
 * resumes of the same instance from starting boot again.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

class ExternalSplashComposeFragment : BaseExternalOnboardingComposeFragment<ExternalSplashComposeFragmentModel>(),
                                      DisableSpaceContext {

    /**
     * An instance field, so a new fragment instance starts at false and will continue boot on its
     * own first resume.
     */
    var bootContinued = false
    override val viewModel = ExternalSplashComposeFragmentModel(this)

    @Composable
    override fun Body(contentPadding: PaddingValues) {
        MNTheme {
            ExternalSplashComposeFragmentBody()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtil.hideKeyboard()

        DevicePermissionHandler.handlePermission(false,
                                                 OnboardingEventHandler::onPushNotificationsPermissionCheckComplete,
                                                 DevicePermissionHandler.Permission.NOTIFICATIONS)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!bootContinued) {
            bootContinued = true
            // Milliseconds since device boot, read once before boot continues and captured by the
            // callback below.
            val isRebootInitEvent = SystemClock.elapsedRealtime()
            App.continueBoot(null) { event -> OnboardingEventHandler.onBootCompleteEvent(event, isRebootInitEvent) }
        }
    }
}
