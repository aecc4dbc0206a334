/*
 * A suspending event handler that marks a comment's model dirty whenever a UserUpdatedEvent
 * arrives and ignores every other event.
 */
package comment

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.user.api.UserUpdatedEvent

class CommentEventHandler(private val comment: CommentComponent) : suspend (Event) -> Unit {

    override suspend fun invoke(event: Event) {
        if (event is UserUpdatedEvent) {
            comment.getModel().markDirty()
        }
    }
}
