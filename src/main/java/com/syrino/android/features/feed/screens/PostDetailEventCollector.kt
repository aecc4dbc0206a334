/*
 * Keeps one comment component in step with events on the fragment's event bus. Heart changes are
 * applied to the component's model only when they match its comment id. Create, edit and delete
 * events are forwarded to the adapter. collectEvents suspends for as long as the subscription flow
 * keeps emitting.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent

class PostDetailEventCollector(
    private val component: CommentComponent,
    private val listener: PostDetailAdapter,
    private val fragment: PostDetailFragment
) {
    suspend fun collectEvents()
    {
        fragment.eventBus.subscribe().collect {
            when (it) {
                is CommentUpdatedEvent -> {
                    // Events for other comments are skipped, since every component collects from
                    // the same bus.
                    if (it.commentId.compareTo(component.model.comment.id) != 0) {
                        return@collect
                    } else {
                        component.model.comment.heart = it.isHearted
                        component.model.comment.heartCount = it.heartCount
                        // Marking the model dirty lets the new heart state and count be redrawn.
                        component.model.markDirty()
                        return@collect
                    }
                }

                is CreateCommentEvent -> {
                    // Create and delete events pass this component along, so the adapter can place
                    // or remove items relative to it; edit events carry only the comment.
                    listener.createReplyComment(it.comment, component)
                }

                is EditCommentEvent -> {
                    listener.updateReplyComment(it.comment)
                }

                is DeleteCommentEvent -> {
                    listener.deleteCommentComponent(it.commentId, component)
                }
            }
        }
    }
}
