/*
 * Runs one of four click actions for a member, chosen by the integer code given at construction:
 * open a pair chat, show the cover image, show the avatar, or show the member's events list.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

/**
 * Click actions on a member's profile; [type] selects which one runs.
 */
class ProfileMemberActions(
    private val person: Person,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        // Only 0, 1 and 2 are matched exactly; any other value, including negatives, opens the
        // events list.
        when (type) {
            0 -> {
                Timber.d("Tapped Chat Button")
                // The analytics event is sent before the chat opens, so a failure while launching
                // the chat does not stop it from being logged.
                LegacyAnalytics.sendEvent(
                    "user profile chat button",
                    "click",
                    "button",
                    "user_profile"
                )
                PairConversationDetailFragment.launchForMember(person)
            }
            1 -> ViewImageDialog.createUsingUrl(person.backgroundImageUrl).show()
            2 -> ViewImageDialog.createUsingUrl(person.avatarUrl).show()
            else -> MemberEventsListFragment.create(person).show()
        }
    }
}
