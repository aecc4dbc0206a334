/*
 * Maps an integer id to a single app-level side effect, so one serializable class can stand for
 * many actions: keyboard, navigation, onboarding, dialogs, permissions, logging and analytics.
 * Several ids share an effect (0 and 5; 3, 6, 17 and 25; 19 and 27), and the ids with empty
 * branches do nothing. Any id outside 0 to 28 sends a fixed analytics event.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import permissions.CameraPermissionCallback
import timber.log.Timber

/**
 * Shared action whose behaviour is selected by [id]; several ids do nothing.
 */
class FragmentActionDispatcher(val id: Int) : MNAction, Serializable {

    /**
     * Runs on the caller's thread, and anything a branch throws leaves runThrows unhandled.
     */
    override fun runThrows() {
        when (id) {
            0 -> AppUtil.showKeyboard()
            1 -> {}
            2 -> SettingsChatFragment().show()
            3 -> FragmentNavigator.handleBackPressed()
            4 -> {}
            5 -> AppUtil.showKeyboard()
            6 -> FragmentNavigator.handleBackPressed()
            7 -> {
                val navigator = InternalOnboarding.navigator
                // Launch is begun on the navigator before the INTERNAL_GATES strategy is set, and
                // the two calls keep that order.
                navigator.beginLaunch()
                navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            // Sets a static flag on BaseCompositeComponent and calls nothing, so this id has an
            // effect only where that flag is read.
            8 -> BaseCompositeComponent.actionInvoked = true
            9 -> {}
            10 -> Timber.d("Default Success Handler Invoked")
            11 -> {
                // The pending context is read once into a local, so the null check and the
                // processing call use the same value; when it is null, this id does nothing.
                val context = DeepLinkManager.pendingDeepLinkContext
                if (context != null) {
                    DeepLinkManager.processDeepLink(context)
                }
            }
            12 -> {}
            13 -> LoadingDialog.close()
            14 -> Timber.d("Session Resolution Started")
            15 -> {
                Timber.d("Entering Network (Completion)...")
                // Logs and then begins the external onboarding completion; id 16 sets the
                // COMPLETION strategy instead and does not call beginCompletion.
                ExternalOnboarding.navigator.beginCompletion()
            }
            16 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            17 -> FragmentNavigator.handleBackPressed()
            18 -> {}
            19 -> sendNavigationCommand(NavigateToProfile())
            // Requests the camera permission with a callback built from id 0.
            20 -> DevicePermissionHandler.handlePermission(
                CameraPermissionCallback(0),
                DevicePermissionHandler.Permission.CAMERA,
            )
            21 -> {}
            22 -> AppUtil.launchAppSettings()
            23 -> {}
            24 -> {}
            25 -> FragmentNavigator.handleBackPressed()
            26 -> {}
            27 -> sendNavigationCommand(NavigateToProfile())
            28 -> ExternalServiceHelper.invite()
            else -> LegacyAnalytics.sendEvent(
                "clicked member_funnel",
                "click",
                "member_funnel",
                "bundle_buy_crypto_wallet_form_internal_add-wallet-link",
            )
        }
    }
}
