package com.syrino.android.app.managers

import androidx.appcompat.app.AppCompatDelegate
import app.actions2.SessionResultConsumer
import app.auth.BootConsumer
import app.callbacks.MultiActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.AppState
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The app's life cycle: boot (configuration, then the stored session), onboarding for a
 * signed-out user, the main screen for a signed-in one, sign-out, and the failure screens.
 */
object App {

    private const val PREF_CONTRAST_MODE = "pref_app_contrast_mode"

    private var currentState: AppState = AppState.UNINITIALIZED

    /**
     * The activity the app runs in (the main activity).
     */
    @JvmStatic
    val instance: MainActivity
        get() = MBApplication.getMainActivity()

    @JvmStatic
    fun getCurrentState(): AppState = currentState

    @JvmStatic
    fun setState(state: AppState) {
        Timber.d("App State Change: [$currentState] --> [$state]")
        currentState = state
    }

    /**
     * First step of a cold start, from the main activity: the onboarding entry (the splash)
     * shows, and it continues the boot with [continueBoot].
     */
    @JvmStatic
    fun launch() {
        setState(AppState.PRE_BOOT)
        setAppContrastMode(getAppContrastMode())
        ExternalOnboarding.navigator.beginLaunch()
    }

    /**
     * Fetches the configuration and restores the stored session, then finishes the boot.
     * [onComplete] receives true when a signed-in user went to the main screen, false when the
     * user has to sign in (or the boot ended in a failure screen).
     */
    @JvmStatic
    fun continueBoot(handler: SubscriptionHandler?, onComplete: (Boolean) -> Unit) {
        Timber.d("Continuing Boot Sequence...")
        AppConfig.fetch(
            handler,
            BootConsumer(handler, MNConsumer<Any?> { failed ->
                if (failed == true) {
                    onComplete(false)
                } else {
                    finishBoot(handler, MNConsumer<Boolean> { signedIn -> onComplete(signedIn) })
                }
            }).typed()
        )
    }

    /**
     * Ends the boot: a signed-in user goes to the main screen, anyone else stays in onboarding,
     * where the app's network becomes the intermediate one that sign-in and sign-up address.
     */
    @JvmStatic
    fun finishBoot(handler: SubscriptionHandler?, onComplete: MNConsumer<Boolean>?) {
        val signedIn = AppSession.isLoggedIn
        Timber.d("Finishing Boot (signed in: $signedIn)")
        if (signedIn) {
            launchAppCore(false)
        } else {
            if (AppSession.hasCurrentNetwork) AppSession.demoteCurrentNetwork()
            setState(AppState.ONBOARDING)
        }
        MNCallback.safeInvoke(onComplete, signedIn)
    }

    /**
     * Shows the main screen (the bottom tabs) in place of whatever was shown, then handles a
     * deep link that waited for the app to be ready.
     */
    @JvmStatic
    fun launchAppCore(isNewSession: Boolean) {
        Timber.d("Launching App Core (new session: $isNewSession)")
        setState(AppState.NORMAL)
        FragmentNavigator.showFragment(MainFragment.create(MainFragment.TabTarget.MAIN_FEED), true)
        LaunchManager.handleDeferredIntentOrDeepLink({ result ->
            Timber.d("Deferred link after launch: ${result.isSuccess}")
        })
    }

    /**
     * Starts again from the configuration (the error screen's relaunch): [onComplete] receives
     * whether the session had to be restored; a failed configuration shows its error.
     */
    @JvmStatic
    fun reboot(handler: SubscriptionHandler, onComplete: MNConsumer<Any?>) {
        Timber.d("Rebooting...")
        setState(AppState.PRE_BOOT)
        AppConfig.fetch(handler, MultiActionConsumer(handler, onComplete, true, 2).typed())
    }

    /**
     * Refreshes what the app holds: the configuration, the network and the user, as asked.
     * [onComplete] receives whether all of it succeeded; a failure shows its error when
     * [showError] says so.
     */
    @JvmStatic
    fun refresh(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<Any?>,
        refreshConfig: Boolean,
        refreshNetwork: Boolean,
        refreshUser: Boolean,
        showError: Boolean,
    ) {
        val refreshSession = session@{
            if (!refreshNetwork && !refreshUser) {
                MNCallback.safeInvoke(onComplete, true)
                return@session
            }
            AppSession.refresh(handler, refreshNetwork, MNConsumer<AppSessionResult> { result ->
                if (!result.isSuccess && showError) DialogUtil.showError(result.originalError)
                MNCallback.safeInvoke(onComplete, result.isSuccess)
            })
        }

        if (!refreshConfig) {
            refreshSession()
            return
        }
        AppConfig.fetch(handler, MNConsumer<AppConfigResult> { result ->
            if (result.isSuccess) {
                refreshSession()
            } else {
                if (showError) DialogUtil.showError(result.originalError)
                MNCallback.safeInvoke(onComplete, false)
            }
        })
    }

    /**
     * Checks the signed-in user's membership of the network; [onComplete] receives whether it
     * lets them in (otherwise the membership screens take over).
     */
    @JvmStatic
    fun beginMembershipValidation(handler: SubscriptionHandler?, onComplete: MNConsumer<Any?>) {
        Timber.d("Validating Membership...")
        AppSession.membershipStatus.diagnose(
            handler,
            SessionResultConsumer(8, onComplete).typed(),
            SessionResultConsumer(9, onComplete).typed()
        )
    }

    /**
     * Moves the session to another network the user is signed in to, and shows its main screen.
     */
    @JvmStatic
    @JvmOverloads
    fun switchToNetwork(handler: SubscriptionHandler, networkId: Long, onSuccess: MNConsumer<Any?> = MNConsumer<Any?> { }) {
        Timber.d("Switching to Network $networkId...")
        LoadingDialog.showDark()
        AppSession.activateSession(handler, networkId, { result ->
            LoadingDialog.close()
            if (result.isSuccess) {
                // Activation only swaps network and user: the new session's token, realtime
                // channels and primary network (the one the next start opens) come from finalizing it.
                AppSession.finalizeNewSession(AppSession.userToken)
                launchAppCore(true)
                MNCallback.safeInvoke(onSuccess, true)
            } else {
                DialogUtil.showError(result.originalError)
            }
        })
    }

    /**
     * Leaves the current network (ends the membership) and starts onboarding again.
     */
    @JvmStatic
    fun leaveNetwork(handler: SubscriptionHandler, onComplete: MNConsumer<Any?>) {
        Timber.d("Leaving Network...")
        AppSession.terminateAccount(handler, SessionResultConsumer(7, onComplete).typed())
    }

    /**
     * The light or dark look the user chose (following the system unless chosen).
     */
    @JvmStatic
    fun getAppContrastMode(): AppContrastMode {
        val stored = SharedPrefUtil.getString(PREF_CONTRAST_MODE, AppContrastMode.FOLLOW_SYSTEM.name)
        return AppContrastMode.values().firstOrNull { it.name == stored } ?: AppContrastMode.FOLLOW_SYSTEM
    }

    /**
     * Keeps the chosen look and applies it to the app at once.
     */
    @JvmStatic
    fun setAppContrastMode(mode: AppContrastMode) {
        SharedPrefUtil.putString(PREF_CONTRAST_MODE, mode.name)
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                AppContrastMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                AppContrastMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                AppContrastMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }

    /**
     * Signs the user out of the current network and starts onboarding again.
     */
    @JvmStatic
    @JvmOverloads
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<Any?> = MNConsumer<Any?> { }) {
        Timber.d("Signing Out...")
        AppSession.terminateSession(handler, true, SessionResultConsumer(10, onComplete).typed())
    }

    /**
     * A failure the app can't recover from by itself: the error screen, whose button relaunches.
     */
    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(message: String = "") {
        Timber.e("Terminal Failure: $message")
        setState(AppState.FAILED)
        showError(
            if (message.isNotBlank()) MNString.fromString(message) else MNString.fromStringRes(R.string.generic_error),
            ErrorFragment.ResolutionAction.RELAUNCH
        )
    }

    /**
     * The server no longer accepts this version: the error screen with the server's message,
     * whose button opens the update.
     */
    @JvmStatic
    fun beginUpgradeRequired(message: String) {
        Timber.w("Upgrade Required")
        setState(AppState.ERROR)
        showError(
            if (message.isNotBlank()) MNString.fromString(message) else MNString.fromStringRes(R.string.generic_error),
            ErrorFragment.ResolutionAction.FORCE_UPGRADE
        )
    }

    /**
     * The server could not be reached: the error screen, whose button tries again.
     */
    @JvmStatic
    fun beginConnectionLost() {
        Timber.w("Connection Lost")
        setState(AppState.ERROR)
        showError(MNString.fromStringRes(R.string.error_no_connection), ErrorFragment.ResolutionAction.RELAUNCH)
    }

    private fun showError(message: MNString, action: ErrorFragment.ResolutionAction) {
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(ErrorFragment.create(message, action), true)
    }

    /**
     * The boot's dispatch consumers take any value; the managers' calls type what they pass them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MNConsumer<*>.typed(): MNConsumer<T> = this as MNConsumer<T>
}
