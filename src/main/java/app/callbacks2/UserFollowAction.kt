/*
 * Serializable action that drives follow, unfollow, block and unblock for one person, with the
 * step chosen by mode. Modes 0, 1, 2 and 6 start a network request and pass it a new
 * UserFollowAction for the same person and callback in a result mode (5, 7, 4 and 8), plus an
 * ActionCallback. Mode 3 only shows a confirmation dialog that leads to mode 6. Result modes
 * report "FOLLOW" or "BLOCK" through the callback, and the block results also close the loading
 * dialog and mark all feeds stale.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import timber.log.Timber

class UserFollowAction(person: Person, callback: MNConsumer<Any?>, mode: Int):
	MNAction,
	Serializable {

	private val person: Person
	private val callback: MNConsumer<Any?>
	private val mode: Int

	override fun runThrows() {
		when (mode) {
			0 -> {
				Timber.d("Unfollow Selected")
				NetworkPresenter.unFollowUser(FragmentNavigator.getSubscriptionHandler(), person.id,
					UserFollowAction(person, callback, 5), ActionCallback(4))
			}
			1 -> {
				Timber.d("Follow Selected")
				NetworkPresenter.followUser(FragmentNavigator.getSubscriptionHandler(), person.id,
					UserFollowAction(person, callback, 7), ActionCallback(6))
			}
			2 -> NetworkPresenter.unBlacklistMember(FragmentNavigator.getSubscriptionHandler(),
				person.id, UserFollowAction(person, callback, 4), ActionCallback(2))
			3 -> {
				Timber.d("Block Selected")
				// Only the confirm gutter blocks the user, by running mode 6. The other gutter
				// runs ConfirmChoiceAction(2, ActionCallback<Any?>(5)).
				SmallDialogBuilder(LegacySmallDialog()).apply {
					withTitle(MNString.fromStringRes(R.string.user_card_block_dialog_title, person.firstName))
					withSubtitle(R.string.user_card_block_dialog_message)
					withGutters(
						ActionWithTitle(R.string.ok_exclamation, ConfirmChoiceAction(2, ActionCallback<Any?>(5))),
						ActionWithTitle(
							R.string.user_card_block_dialog_cta,
							UserFollowAction(person, callback, 6)
						)
					)
					show()
				}
			}
			4 -> {
				LoadingDialog.close()
				Feed.markAllStale()
				ToastUtil.showNeutral(MNString.fromStringRes(R.string.member_unblocked_success_message, person.firstName))
				// Unblocking also reports "BLOCK", so the string says that block state changed,
				// not in which direction.
				MNCallback.safeInvoke(callback, "BLOCK")
			}
			5 -> {
				Timber.d("Successfully unfollowed user ${person.id}")
				MNCallback.safeInvoke(callback, "FOLLOW")
			}
			6 -> {
				// The loading dialog opens only after the user confirms in mode 3, and mode 8
				// closes it.
				LoadingDialog.showDark()
				NetworkPresenter.blacklistMember(FragmentNavigator.getSubscriptionHandler(), person.id,
					UserFollowAction(person, callback, 8), ActionCallback(8))
			}
			7 -> {
				Timber.d("Successfully followed user ${person.id}")
				MNCallback.safeInvoke(callback, "FOLLOW")
			}
			else -> {
				// Reached as mode 8, the follow-up built in mode 6. Any other value outside 0 to 7
				// also ends up here.
				LoadingDialog.close()
				Feed.markAllStale()
				ToastUtil.showNeutral(MNString.fromStringRes(R.string.member_blocked_success_message, person.firstName))
				MNCallback.safeInvoke(callback, "BLOCK")
			}
		}
	}

	init {
		this.person = person
		this.mode = mode
		this.callback = callback
	}
}
