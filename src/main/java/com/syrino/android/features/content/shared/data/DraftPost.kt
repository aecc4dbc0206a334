/*
 * Holds the editable state of a post draft of card type T: its owning space tag, mentions,
 * comments setting and notify flag, kept next to the original post it may be editing. Subclasses
 * supply the post type, original post, tag list, commit and asset upload, while tags enter through
 * addTag, which keeps only ownable space tags. handlePostMoved compares the original and
 * destination spaces and asks for confirmation only when an edit changes the space.
 * validateMention checks the mentioned member ids against the owning space, and isDirty compares
 * the draft with the original so refreshDirtyState can publish the result.
 */
package com.syrino.android.features.content.shared.data

import androidx.annotation.CallSuper
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogHelper

@Suppress("TooManyFunctions")
abstract class DraftPost<T : PostCard> : BaseDraft() {

    abstract var postType: String

    abstract var originalPost: T
    var hasAddedQuestionMark = false
    var mentions = MentionsEditable(String.empty())
    var commentsEnabled: Boolean = true
    var owningSpaceTag: Tag = Tag.empty()

    var notifyAllMembers: Boolean = false
    /**
     * Subclasses perform the save, and success delivers the resulting PostData.
     */
    abstract fun commit(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    )
    abstract fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        localFileInfo: LocalFileInfo,
    )
    abstract val tagsList: List<Tag>

    /**
     * Any other tag is ignored here, and each later ownable space tag replaces the earlier one;
     * overrides must call super to keep this.
     */
    @CallSuper
    open fun addTag(tag: Tag) {
        // Only ownable space tags can become the owning space tag
        if (!tag.isEmpty() && tag.isNotEmpty() && tag.isOwnableSpaceType()) {
            owningSpaceTag = tag
        }
    }

    /**
     * Puts back the original owning space, or clears the current one when the original had none,
     * so a restored draft never keeps a space the original lacked.
     */
    @CallSuper
    open fun restoreOriginalTags() {
        if (originalPost.owningSpaceTag.isNotEmpty()) {
            addTag(originalPost.owningSpaceTag)
            return
        }
        removeOwningSpaceTag()
    }

    val hasOwningSpaceTag
        get() = owningSpaceTag.isNotEmpty()

    /**
     * Returns the [owningSpaceTag] if one is set, otherwise a default [Tag] created via [Tag.create].
     *
     * @return The (maybe) updated [Tag] for the post
     */
    fun getOwningSpaceTagWithFallback(): Tag {
        // The fallback is a fresh Tag each call and is not stored, so hasOwningSpaceTag stays
        // false.
        return if (hasOwningSpaceTag) {
            owningSpaceTag
        } else {
            Tag.create()
        }
    }

    fun removeOwningSpaceTag() {
        owningSpaceTag = Tag.empty()
    }

    /**
     * Because addTag overwrites, the last ownable space tag wins; for example, [spaceA, topic,
     * spaceB] leaves spaceB as the owning tag.
     */
    fun updateTags(tags: List<Tag>) {
        tags.forEach(::addTag)
    }

    /**
     * Handles the move state of the post based on the space context:
     * - In edit mode, if the destination space differs from the original, a confirmation dialog is shown.
     * - Otherwise, the [onSuccess] callback is invoked directly.
     *
     * @param onSuccess The action to perform upon finalizing the move.
     * @param onError   The action to perform in case of an error or if the user cancels the operation.
     */
    fun handlePostMoved(onSuccess: MNAction, onError: MNAction) {
        // An empty tag means the current network, so both sides are normalised to its id; an
        // original and a draft that both have empty tags therefore compare equal and show no
        // dialog.
        val originalSpaceId = if (originalPost.owningSpaceTag.isEmpty()) {
            Network.current().id
        } else {
            originalPost.owningSpaceTag.id
        }
        val destinationSpaceId = if (owningSpaceTag.isEmpty()) {
            Network.current().id
        } else {
            owningSpaceTag.id
        }

        when {
            // New drafts always go straight to onSuccess, and only an edit that changes the space
            // asks the user.
            isEditing && originalSpaceId != destinationSpaceId -> {
                DialogHelper.showPostMoveSpaceConfirmDialog(
                    originalPost.owningSpaceTag.toSpaceType(),
                    owningSpaceTag.toSpaceType(),
                    owningSpaceTag.name
                ) { confirmed ->
                    if (confirmed) {
                        onSuccess.run()
                    } else {
                        onError.run()
                    }
                }
            }
            else -> {
                onSuccess.run()
            }
        }
    }

    /**
     * The mentions are checked against the owning space's members, and the server result is passed
     * to onSuccess.
     */
    fun validateMention(
        handler: SubscriptionHandler,
        mentionsText: MentionsEditable,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        if (owningSpaceTag.isNotEmpty()) {
            NetworkPresenter.validateMemberIdsForMention(
                handler,
                owningSpaceTag.id,
                MentionUtil.getMentionMemberIdsFromMentionsText(mentionsText),
                { result -> onSuccess.accept(result) },
                { error -> onError.accept(error) }
            )
            return
        }
        // With no owning space there is nothing to check, so validation succeeds at once with an
        // empty string.
        onSuccess.accept(String.empty())
    }

    override fun isDirty(): Boolean {
        // In edit mode, changed text, attachments or comment setting count as dirty; a new draft
        // needs only non-blank content or an attachment change.
        return when {
            isEditing -> {
                content != originalPost.postText || isAttachmentDirty() ||
                        isCommentsEnabledDirty()
            }
            else -> {
                content.isNotBlankOrNull() || isAttachmentDirty()
            }
        }
    }

    /**
     * This is always false for new drafts because of the isEditing gate.
     */
    fun isCommentsEnabledDirty(): Boolean = isEditing &&
            commentsEnabled != originalPost.post.commentsEnabled

    fun refreshDirtyState() {
        // The fields here have plain setters that do not update the flow, so callers must invoke
        // this after changing them.
        _isDirtyFlow.value = isDirty()
    }
}
