/*
 * Handles settings screen callbacks. Each instance carries an action index, and acceptThrows casts
 * the incoming argument to the type that index expects, then runs the matching step: opening a
 * settings screen, showing an error, saving a toggled preference or opening a terms page. A cast
 * to the wrong type throws ClassCastException, so callers must pair each index with its own model
 * type. Instances are Serializable, and the integer index is their only state.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.emailverification.screens.EmailUpdateFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.actions4.StartupTaskLambda
import app.dispatch5.DeferredActionRunner
import app.ui.callbacks.CallbackDispatcher
import timber.log.Timber
import java.io.Serializable

class SettingsActionConsumer : MNConsumer<Any>, Serializable {
    constructor(action: Int) {
        this.action = action
    }
    /**
     * Binds the consumer to case 24, the GIF autoplay switch; the fragment argument only selects
     * this overload.
     */
    constructor(fragment: SettingsAppearanceFragment) {
        action = 24
    }

    /**
     * Set at construction. Values 0 to 28 have their own cases, and any other value falls through
     * to the default terms-of-use branch.
     */
    val action: Int

    override fun acceptThrows(document: Any) {
        // The action index selects which settings callback this instance performs
        when (action) {
            // In cases 0 to 9 and 11 to 14, the cast inside the companion scope checks the
            // argument type and throws ClassCastException when it differs.
            0 -> {
                with(BaseSettingsFragment.Companion) {
                    val label = document as SettingsLabelModel
                }
            }
            1 -> {
                with(BaseSettingsFragment.Companion) {
                    val label = document as SettingsLabelModel
                }
            }
            2 -> {
                with(BaseSettingsFragment.Companion) {
                    val navigation = document as NavigationButtonModel
                }
            }
            3 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            4 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            5 -> {
                with(BaseSettingsFragment.Companion) {
                    val gutter = document as ButtonGutterModel
                }
            }
            6 -> {
                with(BaseSettingsFragment.Companion) {
                    val label = document as SettingsLabelModel
                }
            }
            7 -> {
                with(BaseSettingsFragment.Companion) {
                    val navigation = document as NavigationButtonModel
                }
            }
            8 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            9 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            10 -> {
                with(BaseSettingsFragment.Companion) {
                    val error = document as CommandError
                    // The loading dialog is closed before the error dialog is shown, so the two
                    // are not on screen together.
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            }
            11 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            12 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as ButtonModel
                }
            }
            13 -> {
                with(BaseSettingsFragment.Companion) {
                    val button = document as LegacyButtonModel
                }
            }
            14 -> {
                with(BaseSettingsFragment.Companion) {
                    val navigation = document as NavigationButtonModel
                }
            }
            15 -> {
                with(MigrationAuthorizationPopup.Companion) {
                    // The text model is only type-checked; tapping it opens the purchases screen.
                    val span = document as TextModel
                    SettingsPurchasesFragment().show()
                }
            }
            16 -> {
                // Cases 16 to 23 and 28 take a NavigationButtonModel, and only case 18 uses it
                // beyond the cast.
                val text = document as NavigationButtonModel
                // Logs with an [SSO] tag, then opens the SSO profile dialog through the fragment
                // navigator instead of showing a fragment directly.
                Timber.d("[SSO] Update Email Clicked")
                FragmentNavigator.showDialog(SSOProfileDialog.create(false))
            }
            17 -> {
                val text = document as NavigationButtonModel
                EmailUpdateFragment().show()
            }
            18 -> {
                val button = document as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // The button is marked busy before billing starts, and the callback gets that same
                // model along with index 0.
                button.markBusy()
                PaymentController.launchBillingInfo(NavigationButtonCallback(button, 0))
            }
            19 -> {
                val initialize = document as NavigationButtonModel
                Timber.d("MFA Settings Clicked")
                MFASettingsFragment().show()
            }
            20 -> {
                val navigationButtonModel = document as NavigationButtonModel
                Timber.d("Manage Zoom Clicked")
                // Opens the zoom management page inside the network's web UI.
                WebUiNavigator.inNetwork().manageZoom().show()
            }
            21 -> {
                val navigationButtonModel = document as NavigationButtonModel
                Timber.d("Web3 Wallets Clicked")
                WalletManagementFragment().show()
            }
            22 -> {
                val navigationButtonModel = document as NavigationButtonModel
                Timber.d("Account Deactivation Clicked")
                // create() may return null; in that case nothing is shown and no error is raised.
                SettingsLeaveFragment.create()?.show()
            }
            23 -> {
                val navigationButtonModel = document as NavigationButtonModel
                Timber.d("Permanently Delete Account Clicked")
                SettingsDeleteAccountFragment.create().show()
            }
            24 -> {
                val nswitch = document as SettingsSwitchModel
                // Sets GIF autoplay on the current user from the switch's toggled state, then
                // commits it.
                User.current().toggleGifAutoplay(nswitch.toggled, true)
                // One startup task with index 10 is shared by both wrappers, with index 19 for the
                // deferred runner and 5 for the callback dispatcher, so both handlers passed to
                // commitChanges wrap the same task instance.
                val task = StartupTaskLambda(10)
                // Commits against the main activity held by the application.
                User.current().commitChanges(
                    MBApplication.mainActivity, DeferredActionRunner(task, 19),
                    CallbackDispatcher(task, 5)
                )
            }
            25 -> {
                with(SettingsCancelFragment.Companion) {
                    val success = document as Boolean
                    // Only a true result shows the plan-canceled toast; false does nothing.
                    if (success) {
                        ToastUtil.showDefault(R.string.settings_plan_canceled)
                    }
                }
            }
            26 -> {
                with(SettingsCancelFragment.Companion) {
                    val button = document as ButtonModel
                    // The button model is only type-checked; the tap acts as a back press.
                    FragmentNavigator.handleBackPressed()
                }
            }
            27 -> {
                val error = document as CommandError
                Timber.e("Failed to save user Private Chat changes: " + error.message)
                // The toast is skipped when the error has no message, while the log line still
                // records that message as null.
                error.message?.let { ToastUtil.showError(it) }
                // Clearing the user's changes after a failed save drops the edits that were not
                // saved.
                User.current().clearChanges()
            }
            28 -> {
                val navigationButtonModel = document as NavigationButtonModel
                // Opens the current network's external terms URL with an empty title.
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    Network.current().externalTermsUrl
                ).show()
            }
            else -> {
                // Any index not matched above, including negative ones, opens the app-wide
                // terms-of-use link with an empty title.
                val navigation = document as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY, AppConfig.termsOfUseLink
                ).show()
            }
        }
    }
}
