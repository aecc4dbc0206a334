/*
 * Bundles a payload with an integer code into a no-argument callable, so one class can serve as
 * many different click handlers. Each branch casts data to the type it expects. A code paired with
 * the wrong payload therefore fails with a ClassCastException at invoke time, not at construction.
 * Codes outside 0 to 10 fall to the default branch, which expects an ActionWithTitle and runs its
 * action.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.utils.sendNavigationCommand

// Runs the callback selected by [type] on [data].
class ProfileCallbackAction(
    val data: Any,
    val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            // Codes 0 and 9 both open a profile by id and differ only in the payload type,
            // MemberData here and PersonThinData below.
            0 -> sendNavigationCommand(NavigateToProfile((data as MemberData).id))
            1 -> {
                val event = data as Event
                // The post is opened at the event's current instance index, not only by the event
                // id.
                ContentController.selectPostId(event.id).withInstanceIndex(event.currentInstance.index).go()
            }
            2 -> {
                val user = User.current()
                // The collected list replaces the user's personal links wholesale, so collecting
                // no items clears them; the profile's save sends them.
                val links = ArrayList<EmbeddedLinkData>()
                (data as PersonalLinksEditFragment).listCreator.iterateOnItems(EmbeddedLinkCollector(links, 0))
                // The links are written to the current user before the back press, so the screen
                // is left only after the update has been made.
                user.updatePersonalLinks(links)
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                MNCallback.safeInvoke(data as MNAction)
            }
            4 -> {
                val fragment = data as ProfileEditFragment
                // After the view model's save, the completion callback invokes
                // ProfileScreenActions with code 2.
                fragment.viewModel.onSaveProfile(fragment) { ProfileScreenActions(2)() }
            }
            5 -> {
                val fragment = data as ProfileFragment
                // The flag lives on the view model, so the streak calendar view is logged at most
                // once for each view model, however often this runs.
                if (!fragment.viewModel.streakCalendarSeen) {
                    ViewScreenAnalyticsEventModel(
                        ViewScreenEvent.PROFILE_STREAK_CALENDAR,
                        ObjectType.STREAK_CALENDAR,
                        "daily_visit_streak_calendar"
                    ).logEvent()
                    fragment.viewModel.streakCalendarSeen = true
                }
            }
            // Codes 6 and 7 only forward to the error state's own retry.
            6 -> {
                (data as SupplementalDataState.Error).onRetry()
            }
            7 -> {
                (data as SimilaritiesState.Error).onRetry()
            }
            8 -> {
                // The invite screen is scoped to the network id taken from the user scope.
                InviteFragment.createForSpace((data as MNUserScope).network.id).show()
            }
            9 -> {
                sendNavigationCommand(NavigateToProfile((data as PersonThinData).id))
            }
            // Opens editing without a scroll target.
            10 -> {
                (data as PersonState.Success).onEditClick(ProfileEditScrollTarget.None)
            }
            else -> {
                (data as ActionWithTitle).action.run()
            }
        }
    }
}
