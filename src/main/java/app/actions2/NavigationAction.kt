/*
 * Runs one of a fixed set of navigation, onboarding, dialog, chat, analytics, event and settings
 * steps, chosen only by actionIndex. The index is the sole state, so an instance can be serialized
 * and replayed with the same effect. Some branches create further NavigationAction instances as
 * follow-ups. Index 10 hands index 11 to a dialog, and index 17 hands index 19 to the billing
 * flow, so these indexes are coupled and must be renumbered together.
 */
package app.actions2

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class NavigationAction(
    val actionIndex: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionIndex) {
            // region External Onboarding [0-2]
            0 -> {
                val externalOnboarding = ExternalOnboarding
                val currentSession = externalOnboarding.userCredentials
                // Direct join is turned off and bundle switching is flagged before any strategy
                // starts, so the onboarding flow sees both flags from its first screen.
                currentSession.setDirectJoin(false)

                val membershipStatus = AppSession.membershipStatus
                membershipStatus.isSwitchingBundles = true

                // The four branches cover every combination of the two flags, and each starts its
                // strategy at plan selection. For example, a space that is access-gated but not
                // joinable begins ACCESSGATED_NONJOINABLE_SIGN_UP.
                val profile = Network.intermediate(true)
                if (profile.isAccessGated && profile.isJoinable)
                    externalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCESSGATED_JOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                else if (profile.isAccessGated && !profile.isJoinable)
                    externalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCESSGATED_NONJOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                else if (!profile.isAccessGated && profile.isJoinable)
                    externalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NONACCESSGATED_JOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
                else if (!profile.isAccessGated && !profile.isJoinable)
                    externalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)

            }

            // Indexes 1 and 2 start their strategies without an explicit starting screen.
            1 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)

            2 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            // endregion

            // region App [3]
            3 -> App
            // endregion

            // region Spaces [4-7]
            4 -> NetworkImpl

            5 -> LiveSpace

            6 -> OwnableSpace

            7 -> Feed
            // endregion

            // region Navigation [8,9]
            8 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                // This branch calls navigateBack, unlike the other back branches, which call
                // handleBackPressed.
                FragmentNavigator.navigateBack()
            }

            9 -> {
                // Clears the stored search results and navigates nowhere.
                SearchResults.clear()
            }
            // endregion

            // region Dialog [10,11]
            10 -> if (!FullScreenContainerDialog.isShowing()) {
                // Reached only when no full-screen container dialog is showing, so a second
                // completion dialog is not stacked on one. The dialog receives index 11 as its
                // action.
                val completeAction = NavigationAction(11)

                val dialog = TalriNorCompleteDialog
                    .create(completeAction)

                dialog.show()
            }

            11 -> if (FragmentNavigator
                    .isShowingFragment(TalriNorFragment::class.java)
            ) {
                // Goes back only if TalriNorFragment is the fragment being shown, so running index
                // 11 elsewhere has no effect.
                FragmentNavigator.handleBackPressed()
            }
            // endregion

            // region Chat [12,13]
            12 -> Conversation

            // Refreshes the conversation list without any navigation.
            13 -> Conversations.refresh()
            // endregion

            // region Analytics [14]
            14 -> LegacyAnalytics.sendSharedEvent(
                "shared from invite accepted popup",
                "create",
                "space",
                Network.current().id.toString(),
                "referral link",
                Network.current().id
            )
            // endregion

            // region Events [15,16]
            15 -> {
                // The toast is shown before going back, so it appears over the previous screen.
                ToastUtil.showDefault(R.string.einvite_to_rsvp_sent)
                FragmentNavigator.handleBackPressed()
            }

            16 -> FragmentNavigator.handleBackPressed()
            // endregion

            // region Settings [17-28]
            17 -> when {
                // Past-due Apple subscriptions are sent to the external manage link, and the
                // loading dialog and billing flow are skipped.
                User.current().isPastDueSubscriptionApple() -> {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                }
                else -> {
                    // The dark loading dialog stays up until the billing flow runs index 19, whose
                    // only job is to close it.
                    LoadingDialog.showDark()
                    PaymentController.launchBillingInfo(NavigationAction(19))
                }
            }
            18 -> FragmentNavigator.showFragment(MigrationAuthorizationPopup.create())
            19 -> LoadingDialog.close()
            // Purchases are launched with an empty follow-up, so nothing runs on return.
            20 -> PaymentController.launchPurchases(RxUtil.getEmptyAction())
            21 -> {
                MBApplication.scope.launch {
                    // Chat runs over the realtime connection (a separate Chat.connect with the
                    // user's chat identity and an error overlay stands nowhere in the app), so
                    // the saved settings take effect as it reconnects where it dropped.
                    Realtime.reconnectPushers()
                }

                // This is logged straight after the coroutine is launched. It does not wait for
                // the reconnection to finish.
                Timber.d("Successfully updated user Private Chat settings.")
            }
            // Indexes 16, 22 to 25 and 27 all perform the same back press and differ only in
            // number.
            22 -> FragmentNavigator.handleBackPressed()
            23 -> FragmentNavigator.handleBackPressed()

            24 -> FragmentNavigator.handleBackPressed()

            25 -> FragmentNavigator.handleBackPressed()

            26 -> {
                // Shows the failure toast, then leaves the screen the same way as the plain back
                // branches.
                ToastUtil.showDefault(R.string.failed_start_plan_active)
                FragmentNavigator.handleBackPressed()
            }

            27 -> FragmentNavigator.handleBackPressed()

            28 -> SpaceManagementFragment
            // endregion

            // region Default
            else -> MainActivity
            // endregion
        }
    }
}
