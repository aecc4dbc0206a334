package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.user.api.UserUpdatedEvent
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * State of one comment row on the post detail screen: the comment, whether it is highlighted,
 * and what its taps do. Taps that the screen handles (attribution, react, reply, media, options)
 * go to the listeners it sets; reactions and links are handled here. While the comment's video is
 * still processing, taps are ignored.
 */
class CommentModel : BaseComponentModel<CommentModel>() {

    lateinit var comment: Comment

    /** Set when the screen opened on this comment: the row glows once, then this is cleared. */
    var animateHighlight = false

    /** Covers the row while its video is processing. */
    val overlayColor: MNColor = MNColor.white_alpha50

    /** Touch handler for the action bar (non-members get the join dialog instead). */
    var onActionBarClickHandler: MNResult<Boolean>? = null
        private set

    private var onAttributionClickListener: MNConsumer<CommentModel>? = null
    private var onReactIconClickListener: MNConsumer<CommentModel>? = null
    private var onReplyIconClickListener: MNConsumer<CommentModel>? = null
    private var onReplyClickListener: MNConsumer<CommentModel>? = null
    private var onMediaClickListener: MNConsumer<CommentModel>? = null
    private var onOptionsClickListener: MNConsumer<CommentModel>? = null

    val reactions: List<EmojiReactionData>
        get() = comment.reactions

    private val isVideoProcessing: Boolean
        get() = comment.isVideoProcessing()

    fun toggleHighlight(highlight: Boolean) = apply { animateHighlight = highlight }

    //region Listeners
    fun setOnAttributionClickListener(listener: MNConsumer<CommentModel>?) = apply { onAttributionClickListener = listener }
    fun setOnReactIconClickListener(listener: MNConsumer<CommentModel>?) = apply { onReactIconClickListener = listener }
    fun setOnReplyIconClickListener(listener: MNConsumer<CommentModel>?) = apply { onReplyIconClickListener = listener }
    fun setOnReplyClickListener(listener: MNConsumer<CommentModel>?) = apply { onReplyClickListener = listener }
    fun setOnMediaClickListener(listener: MNConsumer<CommentModel>?) = apply { onMediaClickListener = listener }
    fun setOnOptionsClickListener(listener: MNConsumer<CommentModel>?) = apply { onOptionsClickListener = listener }
    fun setOnActionBarClickHandler(handler: MNResult<Boolean>?) = apply { onActionBarClickHandler = handler }

    fun signalAttributionClick() = MNCallback.safeInvoke(onAttributionClickListener, this)
    fun signalReactIconClick() = MNCallback.safeInvoke(onReactIconClickListener, this)
    fun signalReplyIconClick() = MNCallback.safeInvoke(onReplyIconClickListener, this)
    fun signalReplyClick() = MNCallback.safeInvoke(onReplyClickListener, this)
    fun signalMediaClick() = MNCallback.safeInvoke(onMediaClickListener, this)
    fun signalOptionsClick() = MNCallback.safeInvoke(onOptionsClickListener, this)
    //endregion

    //region Row events (from CommentComponent)
    fun onLongClick() {
        if (!isVideoProcessing) signalOptionsClick()
    }

    fun onUserClick() {
        if (!isVideoProcessing) signalAttributionClick()
    }

    fun onReactIconClick() {
        if (!isVideoProcessing) signalReactIconClick()
    }

    fun onReplyIconClick() {
        if (!isVideoProcessing) signalReplyIconClick()
    }

    fun onReplyClick() {
        if (!isVideoProcessing) signalReplyClick()
    }

    fun onOptionsClick() {
        if (!isVideoProcessing) signalOptionsClick()
    }

    fun onAttachmentClick() {
        signalMediaClick()
    }

    /** Toggles the current user's reaction with this emoji, then redraws the row. */
    fun onReactionClick(reaction: EmojiReactionData) {
        toggleReaction(reaction.baseEmoji)
    }

    /** Shows who reacted with this emoji. */
    fun onReactionLongClick(reaction: EmojiReactionData) {
        val usersPageableModel = CommentUsersReactionsPageableModel()
        usersPageableModel.commentId = comment.id
        usersPageableModel.postId = comment.card.postId
        usersPageableModel.baseEmoji = reaction.baseEmoji
        UsersReactionsDialog(reaction.baseEmoji, usersPageableModel).show()
    }

    fun onAddReactionClick() {
        EmojiPickerDialog { emoji -> toggleReaction(emoji) }.show()
    }

    fun onLinkClick(url: String) {
        if (isVideoProcessing) return
        val info = LinkInfo(url)
        if (info.isHashtagDeeplink) {
            LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "comment")
        }
        UrlUtil.handleUrl(info.url)
    }

    fun onEvent(event: Event) {
        if (event is UserUpdatedEvent) markDirty()
    }

    /** Moves the processing bar on from the server's estimate of when the video will be ready. */
    fun onProgressTick(progress: ProgressBarModel) {
        progress.currentProgress = getEstimatedVideoProgressInPercent(comment.updatedAt, comment.predictedCompletionTime).toInt()
    }
    //endregion

    /** Updates the comment's counts and the repository of the user's own reactions, then redraws. */
    private fun toggleReaction(emoji: String) {
        val baseEmoji = emoji.getBaseEmoji()
        val currentUserReactions = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, comment.id).toMutableList()
        val hadReacted = currentUserReactions.any { it.baseEmoji == baseEmoji }
        comment.updateReactions(emoji, currentUserReactions) { markDirty() }
        if (hadReacted) {
            UserReactionsRepository.removeReaction(
                CurrentUserEmojiReactionData(baseEmoji).also {
                    it.targetableId = comment.id
                    it.targetableType = TargetableType.COMMENT
                },
                TargetableType.COMMENT
            )
        } else {
            currentUserReactions.firstOrNull { it.baseEmoji == baseEmoji }
                ?.let { UserReactionsRepository.addReaction(it, TargetableType.COMMENT) }
        }
        markDirty()
    }
}
