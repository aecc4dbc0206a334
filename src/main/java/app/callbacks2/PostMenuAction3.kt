/*
 * Serializable action for post menu outcomes, with the branch chosen by mode. Mode 1 shows the
 * loading dialog and asks NetworkPresenter to block the post's creator, passing a mode 0 copy of
 * itself. Mode 0 marks all feeds stale, closes the dialog, shows a blocked toast and reports
 * MEMBER_BLOCKED. Mode 2 routes a NOT_INTERESTING blacklist toggle through a dialog. The remaining
 * modes report the result of a bookmark toggle.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch2.MiscAction
import app.dispatch3.MultiActionConsumer
import java.io.Serializable

class PostMenuAction3(mode: Int, callback: MNConsumer<Any?>?, post: PostCard):
	MNAction,
	Serializable {

	private val mode: Int
	private val post: PostCard
	/**
	 * May be null. It is only used through MNCallback.safeInvoke or passed on to other code, never
	 * called directly here.
	 */
	private val callback: MNConsumer<Any?>?

	override fun runThrows() {
		when (mode) {
			0 -> {
                // Mode 0 is the follow-up that mode 1 hands to blacklistMember.
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.member_blocked_success_message,
                        post.creator.firstName
                    )
                )
                MNCallback.safeInvoke<MoreMenuResult>(
                    callback,
                    MoreMenuResult.create(MoreMenuAction.MEMBER_BLOCKED)
                )
            }
			1 -> {
                LoadingDialog.showDark()
                // The follow-up keeps the same callback and post, so its toast names this post's
                // creator.
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.getSubscriptionHandler(), post.creator.id,
                    PostMenuAction3(0, callback, post), MultiActionConsumer(27))
            }
			// PostDialogAction mode 0 is the neutral hide toast naming the post type, handed over
			// together with this callback.
			2 -> DialogUtil.togglePostBlacklistWithDialog(
                post, BlacklistTypes.NOT_INTERESTING,
                PostDialogAction(post, 0), callback
            )
			else -> {
                LoadingDialog.close()
                // The bookmark flag is read after the toggle has been applied. Only unsaving
                // notifies the callback. Saving shows a success toast whose link runs MiscAction(15)
                // instead.
                if (post.hasCurrentUserBookmarked) {
                    ToastUtil.showCustom(
                        MNString.fromStringRes(
                            R.string.post_saved_success_message,
                            post.postTypeFriendly
                        ),
                        ToastStyle.SUCCESS.getTextColor(),
                        ToastStyle.SUCCESS.getBackgroundColor()
                    ) { MiscAction(15).run() }
                } else {
                    ToastUtil.showNeutral(
                        MNString.fromStringRes(
                            R.string.post_unsaved_success_message,
                            post.postTypeFriendly
                        )
                    )
                    MNCallback.safeInvoke<MoreMenuResult>(
                        callback,
                        MoreMenuResult.create(MoreMenuAction.POST_UNSAVED)
                    )
                }
            }
		}
	}

	init {
		this.mode = mode
		this.post = post
		this.callback = callback
	}
}
