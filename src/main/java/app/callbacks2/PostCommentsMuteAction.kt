/*
 * Serializable action for muting comments on a post, with two constructors that set the mode 0 or
 * 1. Mode 0 marks a shared AtomicReference as PENDING, shows the dark loading dialog and asks the
 * current user to toggle a MUTE blacklist entry for the post. It passes an ActionDispatcher built
 * from the same callback, post and flag. Mode 1 applies the flag to the post locally, closes the
 * loading dialog, reports POST_COMMENTS_TOGGLE and dismisses the dialog scope.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import app.dispatch2.ActionDispatcher
import app.dispatch3.MultiActionConsumer
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

class PostCommentsMuteAction:
	MNAction,
	Serializable {

	private val post: PostCard
	private val enabled: Boolean
	private val mode: Int
	private val callback: MNConsumer<Any?>
	/**
	 * Holds the AtomicReference in mode 0 and the SmallDialogScope in mode 1. runThrows casts it
	 * by mode, so this pairing must stay as the constructors set it.
	 */
	private val target: Any

	constructor(callback: MNConsumer<Any?>, post: PostCard, target: AtomicReference<Any>, enabled: Boolean) {
		this.mode = 0
		this.callback = callback
		this.post = post
		this.enabled = enabled
		this.target = target
	}

	constructor(post: PostCard, enabled: Boolean, callback: MNConsumer<Any?>, target: SmallDialogScope) {
		this.mode = 1
		this.post = post
		this.enabled = enabled
		this.callback = callback
		this.target = target
	}

	override fun runThrows() {
		@Suppress("UNCHECKED_CAST")
		when (mode) {
			0 -> {
                (target as AtomicReference<Any>).set(MoreMenuAction.PENDING)
                LoadingDialog.showDark()
                User.current().togglePostBlacklist(
                    FragmentNavigator.getSubscriptionHandler(), post.postId,
                    BlacklistTypes.MUTE, enabled,
                    ActionDispatcher(1, callback, post, enabled), MultiActionConsumer(28))
		}
			else -> {
                // The post's state changes before the callback is told, and the dialog is
                // dismissed last.
                post.updateCommentsEnabled(enabled)
                LoadingDialog.close()
                callback.accept(MoreMenuResult.create(MoreMenuAction.POST_COMMENTS_TOGGLE))
                (target as SmallDialogScope).dismiss()
		}
		}
	}
}
