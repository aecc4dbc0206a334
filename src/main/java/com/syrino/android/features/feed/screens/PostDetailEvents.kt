package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.data.json.CommentData

/** A comment's hearts changed: whether the member hearted it, and how many hearts it has now. */
class CommentUpdatedEvent(val commentId: Long, val isHearted: Boolean, val heartCount: Int) : Event

/** A comment (or a reply) was created; open post details add it under its parent. */
class CreateCommentEvent(val comment: CommentData) : Event

/** A comment was edited; open post details show the new text. */
class EditCommentEvent(val comment: CommentData) : Event

/** A comment was deleted; open post details that show it load their comments again. */
class DeleteCommentEvent(val commentId: Long) : Event

/** The comments of the post with [postId] were paged (loaded before or after); its detail list redraws. */
class PostDetailPageChangeEvent(val postId: Long) : Event
