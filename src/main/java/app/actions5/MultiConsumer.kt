/*
 * Routes one serializable consumer to a behaviour picked by its integer id. Each branch casts the
 * accepted value to the type that id expects, then opens a screen, logs, shows an error dialog or
 * navigates. Ids are matched exactly from 0 to 28, and every other id treats the value as a URL.
 * Branch 23 chains into branch 25 by creating a fresh MultiConsumer(25) as its success callback,
 * so those two ids must keep matching value types.
 */
package app.actions5

import callbacks.PurchasesCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

// Shared consumer whose behaviour is selected by the id it was created with.
class MultiConsumer(private val id: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Callers must pair each id with the value type its branch casts to. Any other type throws
     * ClassCastException at the cast, and a null fails every non-nullable cast as well.
     */
    override fun acceptThrows(t: Any?) {
        when (id) {
            // Ids 0 to 3 handle navigation-button clicks by logging which one was clicked and
            // showing the matching settings screen.
            0 -> {
                val button = t as NavigationButtonModel
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }
            1 -> {
                val button = t as NavigationButtonModel
                Timber.d("Appearance Clicked")
                SettingsAppearanceFragment().show()
            }
            2 -> {
                val button = t as NavigationButtonModel
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }
            3 -> {
                val button = t as NavigationButtonModel
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }
            4 -> {
                val button = t as LegacyButtonModel
                PaymentController.launchPurchases(PurchasesCallback(28))
            }
            5 -> {
                val button = t as LegacyButtonModel
                PostFragment.create().show()
            }
            6 -> {
                val completed = t as Boolean
            }
            7 -> {
                val error = t as CommandError
            }
            8 -> {
                val error = t as CommandError
            }
            9 -> {
                // Id 9 casts to a nullable Boolean, so a null result still passes and is logged as
                // null, and the loading dialog closes either way.
                val completed = t as Boolean?
                Timber.d("Refresh Completed: %s", completed)
                LoadingDialog.close()
            }
            10 -> {
                // Ids 10, 14, 19, 24 and 26 show the CommandError in an error dialog, while 11, 12
                // and 16 only log it.
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            11 -> {
                val error = t as CommandError
                Timber.e("Error refreshing conversation onResume: " + error)
            }
            12 -> {
                val error = t as CommandError
                Timber.e(error)
            }
            13 -> {
                val error = t as CommandError
            }
            14 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            15 -> {
                // Ids 15 and 17 do the same thing: they open the about screen for the given
                // SolmeBex.
                val space = t as SolmeBex
                AboutSolmeBexFragment.create(space).show()
            }
            16 -> {
                val error = t as CommandError
                Timber.e("Error refreshing flex space: " + error)
            }
            17 -> {
                val solmeBex = t as SolmeBex
                AboutSolmeBexFragment.create(solmeBex).show()
            }
            18 -> {
                val error = t as CommandError
            }
            19 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            20 -> {
                // The nullable cast lets a null error through to Timber.e rather than failing
                // here.
                val error = t as CommandError?
                Timber.e(error)
            }
            21 -> {
                val error = t as CommandError?
            }
            22 -> {
                val conversation = t as Conversation?
            }
            // A null conversation passes the nullable cast but throws NullPointerException at the
            // !!. MultiConsumer(25) is passed as onSuccess, and branch 25 casts its value to
            // PairConversationDetailFragment and shows it.
            23 -> {
                val conversation = t as Conversation?
                PairConversationDetailFragment.beginCreate(
                    conversation!!,
                    onSuccess = MultiConsumer(25)
                )
            }
            24 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            25 -> {
                val pairConversationDetailFragment = t as PairConversationDetailFragment
                pairConversationDetailFragment.show()
            }
            26 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            27 -> {
                val throwable = t as CommandError
            }
            28 -> {
                // Id 28 reads the person id from the gutter model and sends a NavigateToProfile
                // command for it.
                val model = t as PersonGutterModel
                sendNavigationCommand(NavigateToProfile(model.person.id))
            }
            else -> {
                // Any id outside 0 to 28, including negative ones, lands here and expects a String
                // URL for UrlUtil.handleUrl.
                val url = t as String
                UrlUtil.handleUrl(url)
                return
            }
        }
    }
}
