/*
 * Holds only an integer kind and, when run, performs the single side effect mapped to it: logging,
 * closing dialogs, navigating back, opening settings or feature screens, or starting an onboarding
 * strategy. Several kinds share a branch, and kinds 0, 2, 3, 6, 7, 16, 17 and 19 do nothing. Any
 * kind not listed, including negatives and values above 28, begins the PLAN_MODIFICATION strategy.
 */
package app.dispatch2

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/** Runs one of a fixed set of actions, chosen by [kind]. */
class MiscAction(
    val kind: Int,
) : MNAction, Serializable {

    /**
     * The holder argument is not stored; the instance keeps only kind, exactly as with the primary
     * constructor.
     */
    constructor(holder: DiscoveryCardAdapter.BundleViewHolder, kind: Int) : this(kind)

    //region Helpers

    private fun noOp() {}

    //endregion

    override fun runThrows() {
        when (kind) {
            0 -> {}
            1 -> {
                // The target id is the current network's id as a string, while owningSpaceId
                // below takes the raw id.
                val s = ShareAnalyticsEventModel(
                    shareEvent = ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK,
                    objectType = ObjectType.SHARE,
                    targetType = ObjectType.SPACE,
                    targetId = Network.current().id.toString())
                // Channel and owning space are set on the model before logEvent, so the logged
                // event carries both.
                s.analyticsChannel = "referral link"
                s.owningSpaceId = Network.current().id
                s.logEvent()
            }
            2, 3 -> {}
            4 -> Timber.d("Player has completed initialization")
            5 -> MBApplication.getMainActivity().onBackPressed()
            6, 7 -> {}
            8 -> AppUtil.launchAppSettings()
            // Four kinds open the same notification settings screen.
            9, 10, 12, 14 -> SettingsNotificationsFragment.create().show()
            11 -> AppUtil.launchNotificationSettings()
            13 -> { Timber.d("All Events Selected"); EventsFragment.create().show() }
            15 -> SavedPostsFragment.create().show()
            16, 17, 19 -> {}
            18, 22 -> FragmentNavigator.handleBackPressed()
            20 -> Timber.d("Successfully refreshed current user.")
            // Listeners are told of the notification update before the loading dialog closes.
            21 -> { NotificationManager.broadcastNotificationUpdate(); LoadingDialog.close() }
            // The dialog closes before back navigation is requested.
            23 -> { Timber.d("New Avatar Saved to Server!"); LoadingDialog.close(); FragmentNavigator.handleBackPressed() }
            // Four kinds call the same static onBundleAction, which receives no holder or kind.
            24, 25, 26, 27 -> DiscoveryCardAdapter.BundleViewHolder.onBundleAction()
            28 -> FragmentNavigator.popToProfileFragment()
            else -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
        }
    }
}
