/*
 * Serializable action that runs one fixed UI response for a post, chosen by the mode given at
 * construction. Modes 0 and 1 show a toast or a one-button alert naming the post's type, and mode
 * 3 opens the move-post screen. Every other mode casts the post to EventCard and opens an event
 * popup or an in-network web page for settings or editing. Those modes therefore need an
 * EventCard.
 */
package app.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import timber.log.Timber

class PostDialogAction(post: PostCard, mode: Int): MNAction, Serializable {
	private val post: PostCard
	private val mode: Int

	init {
		this.post = post
		this.mode = mode
	}

	override fun runThrows() {
		when (mode) {
			0 -> ToastUtil.showNeutral(
                MNString.fromStringRes(
                    R.string.feed_hide_dialog_message,
                    post.postTypeFriendly
                )
            )
			1 -> SmallDialogBuilder().apply {
                withTitle(R.string.dialog_decline_alert_title)
                withSubtitle(
                    MNString.fromStringRes(
                        R.string.dialog_rsvp_change_alert_subtitle,
                        post.postTypeFriendly
                    )
                )
                withGutter(ActionWithTitle(R.string.ok_button))
                show()
            }
			2 -> {
                Timber.d("Delete All Events Selected")
                // Casting a post that is not an EventCard throws ClassCastException here, and the
                // same holds in modes 4 to 9.
                EventDeletePopup.create(post as EventCard).show()
            }
			3 -> MovePostFragment.createForPost(post).show()
			4 -> {
                val event = post as EventCard
                Timber.d("[EVENT] Settings (SINGLE) Selected (" + event.event.instanceIndex + ")")
                // A recurring event opens the settings of this one instance. A non-recurring event
                // gets the whole event's settings, which mode 5 opens unconditionally.
                if (event.event.isRecurring) {
                    WebUiNavigator.inNetwork().eventInstanceSettings(event.event).show()
                } else {
                    WebUiNavigator.inNetwork().eventSettings(event.event).show()
                }
            }
			5 -> {
                Timber.d("[EVENT] Settings (ALL INSTANCES) Selected")
                WebUiNavigator.inNetwork().eventSettings((post as EventCard).event).show()
            }
			6 -> {
                val eventCard = post as EventCard
                Timber.d("[EVENT] Send Message (SINGLE) Selected (" + eventCard.event
                    .instanceIndex + ")"
                )
                // The extra true argument is what separates this single-instance message from mode
                // 7, which passes only the card.
                EventMessageAllPopup.create(eventCard, true).show()
            }
			7 -> {
                Timber.d("[EVENT] Send Message (ALL INSTANCES) Selected")
                EventMessageAllPopup.create(post as EventCard).show()
            }
			// Mode 8 edits just this instance. Any other value outside 0 to 8, including a
			// negative one, reaches the else branch and edits the whole event.
			8 -> WebUiNavigator.inNetwork().editEventInstance(post as EventCard).show()
			else -> WebUiNavigator.inNetwork().editEvent(post as EventCard).show()
		}
	}
}
