/*
 * Performs one step of a member-related flow for the given person, chosen by kind. Kind 0
 * acknowledges a report and, if the member is not yet blacklisted, offers a block button that runs
 * kind 1. Kind 1 opens the dark loader and starts the blacklist request, with kind 2 as the
 * success step and ActionCallback(9) as the failure step. Kind 2 confirms the block. Kinds 3, 4
 * and any other value open the member's profile, a chat or the member feed.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

// kind selects which member action this instance performs
class MemberActions(
    val person: Person,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                val user = User.current()
                // The current user's blacklist decides the dialog: an already listed member only
                // gets a thank-you with a single "got it" button, while otherwise a block option
                // is offered.
                if (user.hasBlacklistedMember(person.id)) {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(R.string.member_reported_title, person.fullName))
                    builder.withSubtitle(R.string.member_report_thanks)
                    builder.withGutter(ActionWithTitle(R.string.action_got_it))
                    builder.show()
                }
                else {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(R.string.member_report_thanks)
                    builder.withSubtitle(MNString.fromStringRes(R.string.member_block_offer, person.fullName))
                    // The block button carries a new MemberActions for the same person with kind
                    // 1, so tapping it starts the blacklist request, while the dismiss button has
                    // no action attached.
                    builder.withGutters(ActionWithTitle(R.string.action_dismiss), ActionWithTitle(R.string.member_action_block, MemberActions(person, 1)))
                    builder.show()
                }
            }
            1 -> {
                LoadingDialog.showDark()
                // Kind 2 runs on success and ActionCallback(9) on failure, and both close the
                // loader opened on the line above.
                NetworkPresenter
                    .blacklistMember(FragmentNavigator.subscriptionHandler, person.id, MemberActions(person, 2), ActionCallback(9))
            }
            2 -> {
                LoadingDialog.close()
                // All feeds are marked stale after a successful blacklist, before the toast names
                // the blocked person.
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.member_blocked, person.fullName))
            }
            3 -> NavigateToProfile(person.id).sendNavigationCommand()
            4 -> {
                Timber.d("Chat Selected")
                PairConversationDetailFragment
                    .launchForMember(person)
            }
            else -> {
                MemberFeedFragment
                    .create(person)
                    .show()
            }
        }
    }
}
