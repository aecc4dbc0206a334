/*
 * Runs the click, result and error callbacks of the settings screens, and the kind given at
 * construction picks which one runs. Most kinds open a screen or a list through FragmentNavigator
 * or show on a fragment. Others open a browser link, show a dialog, or log a command error. Two
 * kinds mark a navigation button busy and hand it to NavigationButtonCallback while
 * PaymentController opens a payment screen. Instances of this class are also passed as callbacks
 * elsewhere: kind 3 goes to App.leaveNetwork and kind 12 is the error handler of kind 11.
 */
package app.actions5

import app.dialogs.ErrorDialogAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

// Callbacks of the settings screens; kind selects which one this instance runs.
class SettingsClickConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each kind casts value to the type its caller supplies. A value of another type throws
     * ClassCastException, and a null value also fails because every target type is non-null.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Opens the privacy policy link from AppConfig in the web UI with the network theme.
            0 -> { val model = value as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    AppConfig.getPrivacyPolicyLink()
                ).show()
            }
            1 -> { val model = value as TextModel
            }
            2 -> { val model = value as TextModel
            }
            3 -> { val result = value as Boolean
            }
            // Used when saving notification changes fails: the error is logged and then
            // clearChanges is called on the current user.
            4 -> { val error = value as CommandError
                Timber.e("Failed to save user notification changes: ${error.message}")
                User.current().clearChanges()
            }
            // Used when the space notification settings can't be fetched. The error dialog gets
            // ErrorDialogAction kind 22 as its action.
            5 -> { val error = value as CommandError
                Timber.e("Could not fetch space notification settings: ${error.message}")
                DialogUtil.showError(error, ErrorDialogAction(22))
            }
            // Opens the full notification settings list.
            6 -> { val model = value as NavigationButtonModel
                Timber.d("See More Clicked")
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
            // Shows only an info dialog with the change-plan text and changes nothing.
            7 -> { val model = value as LegacyButtonModel
                DialogUtil.showInfo(MNString.fromStringRes(R.string.settings_change_plan_text))
            }
            // Opens the report-a-problem link from AppConfig in the browser.
            8 -> { val model = value as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            9 -> { val model = value as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                // The model is marked busy before billing opens and is handed to NavigationButtonCallback
                // kind 2 together with the launch.
                model.markBusy()
                PaymentController.launchBillingInfo(NavigationButtonCallback(model, 2))
            }
            10 -> { val model = value as SettingsLabelModel
                // Tapping the network info label goes through ContentController.selectNetworkInfo.
                ContentController.selectNetworkInfo().go()
            }
            11 -> { val space = value as OwnableSpace
                // The error handler is kind 12, so a navigation error is only logged.
                sendNavigationCommand(NavigateToSpace(space.id, showJoinDialog = true, onError = SettingsClickConsumer(12)))
            }
            12 -> { val error = value as CommandError
                Timber.d(error)
            }
            // Kinds 13, 14 and 16 to 23 each open SettingsPurchasesListFragment from a different
            // factory method, one per list type.
            13 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPendingBundles())
            }
            14 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPastSubscriptions())
            }
            // The error dialog is shown first, and then the navigator goes back, leaving the
            // current screen.
            15 -> { val error = value as CommandError
                DialogUtil.showError(error)
                FragmentNavigator.handleBackPressed()
            }
            16 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            }
            17 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forImportedSubscriptions())
            }
            18 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            }
            19 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forInstallmentPurchases())
            }
            20 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            }
            21 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
            }
            22 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOtherPurchases())
            }
            23 -> { val model = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            }
            // Unlike the navigation kinds around it, this kind casts to ButtonModel, so its caller
            // must pass a ButtonModel.
            24 -> { val model = value as ButtonModel
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }
            // The loading dialog is closed whether the Boolean result is true or false.
            25 -> { val result = value as Boolean
                LoadingDialog.close()
            }
            26 -> { val model = value as NavigationButtonModel
                Timber.d("Purchases Clicked")
                model.markBusy()
                // This follows the same busy pattern as billing, using NavigationButtonCallback kind 5.
                PaymentController.launchPurchases(NavigationButtonCallback(model, 5))
            }
            27 -> { val model = value as NavigationButtonModel
                Timber.d("Account Clicked")
                // Opens the account settings screen.
                SettingsAccountFragment().show()
            }
            28 -> { val model = value as NavigationButtonModel
                Timber.d("Edit Profile Clicked")
                // Opens the profile editor.
                ProfileEditFragment.create().show()
            }
            else -> { val model = value as NavigationButtonModel
                Timber.d("Private Responses Clicked")
                SettingsPrivateResponsesFragment().show()
            }
        }
    }
}
