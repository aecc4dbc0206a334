/*
 * Reacts to app events for one post card composite by marking its model dirty when an event
 * concerns it. Activity events count only for the matching post id, while user updates always
 * refresh the card.
 */
package app.feed.handlers

import com.syrino.android.app.events.Event
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.user.api.UserUpdatedEvent
import timber.log.Timber

class PostEventCollector(@JvmField val composite: PostCardComposite<*, *, *>) {
    operator fun invoke(event: Event) {
        when (event) {
            is ActivityOnPostEvent -> {
                // Post ids are compared for equality, so activity on any other post leaves this
                // card untouched.
                if (event.data.postId == composite.postCard.postId) {
                    Timber.d("ActivityOnPostEvent: Found matching post ${composite.postCard.postId}, re-rendering")
                    composite.model.markDirty()
                }
            }
            is UserUpdatedEvent -> {
                composite.postCard.onFeedDataUpdated()
                composite.model.markDirty()
            }
            else -> {
                // No action needed for other event types
            }
        }
    }
}
