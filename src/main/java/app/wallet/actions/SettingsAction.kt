/*
 * Runs one of many settings and onboarding side effects chosen by an integer kind: analytics
 * events, browser or store launches, onboarding strategy changes, dialog dismissal, profile
 * navigation and profile edit screens. Several kinds share the same effect, and some do nothing.
 * Kind 20 builds a dialog whose actions are new instances with kinds 18 and 19, so the dispatcher
 * feeds into itself.
 */
package app.wallet.actions

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

internal class SettingsAction(val kind:Int) : MNAction, Serializable {

    /**
     * Building from a location prompt card ignores the card and fixes the kind at 24, which opens
     * profile edit scrolled to the location picker.
     */
    constructor(model: LargeLocationPromptCard) : this(24)

    override fun runThrows() {
        when(kind) {
            0 -> LegacyAnalytics.sendEvent("clicked add-wallet link on your-settings", "click", "button", "add-wallet")
            1 -> LegacyAnalytics.sendEvent("clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button")
            // Kind 2 opens the help page in the browser, while kind 6 passes the same link through
            // the URL handler.
            2 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            3 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            4 ->InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            5 -> LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            6 -> UrlUtil.handleUrl(AppConfig.getHelpPageLink())
            7 -> {
                // Presents the Intercom messenger and then closes any loading dialog.
                IntercomUtil.client.present()
                LoadingDialog.close()
            }
            8 -> AppUtil.launchPlayStorePage("us.zoom.videomeetings")
            9 -> { }
            10 -> {
                Timber.d("Entering Network (Completion)...")
                InternalOnboarding.navigator.beginCompletion()
            }
            11 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
            12 -> { }
            13 -> { }
            14 -> { }
            15 -> FullScreenContainerDialog.forceDismissIfShowing()
            16 -> NavigateToProfile().sendNavigationCommand()
            17 -> NavigateToProfile().sendNavigationCommand()
            // Kinds 18 and 19 differ only in the flag used to build the calendar sync link, and
            // kind 20 labels them as my events and all events.
            18 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(true))
            19 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(false))
            20 -> {
                // Calendar sync choices; the titles are string resource ids
                SmallDialogBuilder().apply {
                    addAction(ActionWithTitle(R.string.calendar_sync_my_events, SettingsAction(18)))
                    addAction(ActionWithTitle(R.string.calendar_sync_all_events, SettingsAction(19)))
                }.show()
            }
            21 -> { }
            22 -> { }
            23 -> { }
            24 -> ProfileEditFragment.create(ProfileEditScrollTarget.LocationPicker).show()
            25 -> ProfileEditFragment.create(ProfileEditScrollTarget.LocationPicker).show()
            26 -> FullScreenContainerDialog.forceDismissIfShowing()
            27 -> NavigateToProfile().sendNavigationCommand()
            // Scrolls profile edit to the current network's primary custom field, whose id is read
            // when the action runs rather than when it is built.
            28 -> ProfileEditFragment.create(ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField.id)).show()
            else -> NavigateToProfile().sendNavigationCommand()
        }
    }
}
