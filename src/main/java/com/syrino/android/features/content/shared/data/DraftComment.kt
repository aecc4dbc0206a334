/*
 * Keeps the one comment a user is writing, editing or replying with, stored in DraftRepository
 * under a single shared key. Each companion factory (create, createReply, edit, clear) replaces
 * the stored draft with a new instance, and current returns the stored one, creating it when
 * missing. commit first uploads any pending image or video, then posts a new comment or updates
 * the original through NetworkPresenter. On success, resetAfterCommit clears the post and
 * reply/edit context before the caller's success consumer runs. The existing-attachment overrides
 * read from the original comment when editing.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.extensions.isNull
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftComment : BaseDraft() {
	/**
	 * -1 means no post is bound; resetAfterCommit sets it back to -1.
	 */
	var postId: Long = -1
	var original: Comment = Comment.empty()
		private set
	var replyingToComment: Comment = Comment.empty()
		private set

	/**
	 * Empty string when the draft is not a reply, so callers can use it without checking isReply
	 * first.
	 */
	val replyingToName: String get() = if (isReply) replyingToComment.creator.firstName else ""
	val originalId: Long get() = original.id.toLong()

	/**
	 * With any video attached, images use the "post_description" style; otherwise they use
	 * "comment".
	 */
	override val imageAssetStyle: String get() = if (this.hasAnyVideo) "post_description" else "comment"
	override val videoAssetStyle: String get() = "comment_video"
	/**
	 * Takes the original comment's first file; List.first() throws on an empty list, so read this
	 * only when hasExistingFile is true.
	 */
	override val existingFile: AssetData
		get() = original.files.first()
	override val existingImage: AssetData
		get() = original.imageAsAsset
	/**
	 * A comment never has a set of existing images, so this is empty and hasExistingImages is
	 * false.
	 */
	override val existingImages: List<AssetData>
		get() = listOf()

	override val existingLink: EmbeddedLinkData
		get() = original.embeddedLink
	override val existingVideo: VideoAssetData
		get() = original.video
	override val hasExistingFile: Boolean
		get() = original.hasFiles
	override val hasExistingImage: Boolean
		get() = original.hasImage
	override val hasExistingImages: Boolean
		get() = false

	override val hasExistingLink: Boolean
		get() = original.hasEmbeddedLink
	override val hasExistingVideo: Boolean
		get() = original.hasVideo
	override val supportsMainImageAsset: Boolean = false
	/**
	 * Reads the current network's feature flag on every access, so support can change while the
	 * draft is open.
	 */
	override val supportsVideoAttachment: Boolean
		get() = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS)

	/**
	 * A draft is a reply exactly when replyingToComment is not empty; edit sets it only when a
	 * parent comment is passed.
	 */
	val isReply: Boolean
		get() = !replyingToComment.isEmpty()

	///////////////////////////////////////////////////////////////////////////
	// Operations
	///////////////////////////////////////////////////////////////////////////

	/** The comment no longer edits an existing comment or replies to one. */
	override fun clearContext() {
		super.clearContext()
		original = Comment.empty()
		replyingToComment = Comment.empty()
	}

	/**
	 * Clears postId, the original and the reply target but leaves content and attachment state
	 * untouched, then passes data (which may be null) to action through MNCallback.safeInvoke.
	 */
	fun resetAfterCommit(data: CommentData?, action: MNConsumer<CommentData>?) {
		Timber.d("Executing Draft Post-Commit Operations")
		postId = -1
		original = Comment.empty()
		replyingToComment = Comment.empty()
		Timber.d("Post-Commit Operations Complete...")
		MNCallback.safeInvoke(action, data)
	}

	fun commit(handler: SubscriptionHandler,
			   onSuccess: MNConsumer<CommentData>,
			   onError: MNConsumer<CommandError>) {
		// Sends the analytics event only for new comments, not for edits, labelled with postId as
		// text.
		if (!isEditing)
			LegacyAnalytics.sendGAEvent(
				"user_content_interaction",
				"create_comment",
				postId.toString())

		Timber.d("Starting Draft Comment Commit...")
		// Sends the comment once all pre-commit work is done
		val afterCommit = MNAction {
			// Wraps onSuccess so the draft is reset before the caller sees the saved comment.
			val onCommitted = MNConsumer<CommentData> { data -> resetAfterCommit(data, onSuccess) }
			if (isEditing) {
				NetworkPresenter.updateComment(handler, this, onCommitted, onError)
			} else {
				NetworkPresenter.postComment(handler, this, onCommitted, onError)
			}
		}
		Timber.d("Executing Draft Pre-Commit Operations...")
		if (this.hasPendingAsset) {
			Timber.d("Uploading Pending Asset...")
			// Read before the upload starts, so the log line describes what was pending at that
			// moment.
			val isImageUpload = hasPendingImageAsset
			// The second callback gets null on success, which runs afterCommit, so the comment is
			// sent only after the upload finishes. Any error goes to onError and nothing is sent.
			uploadAsset(handler, { notifyAssetChange() }, { error ->
				if (error != null) {
					onError.accept(error)
				} else {
					Timber.d(if (isImageUpload) "Pending Image Asset Uploaded" else "Pending Video Asset Uploaded")
					MNCallback.safeInvoke(afterCommit)
				}
			})
		} else {
			Timber.d("No pre-commit operations needed.")
			MNCallback.safeInvoke(afterCommit)
		}
	}

	/**
	 * When editing, the draft is dirty if the text differs from the original or attachments or
	 * captions changed. For a new comment, null or blank text counts as empty: content "  " with
	 * no attachment or caption change is not dirty.
	 */
	override fun isDirty(): Boolean {
		return if (this.isEditing) {
			this.content != original.text
				|| this.isAttachmentDirty() || isCaptionsDirty
		} else {
			this.content?.isNotBlank() == true
				|| this.isAttachmentDirty() || isCaptionsDirty
		}
	}

	/**
	 * Applies a thumbnail that arrives later for a video. externalAssetId is matched first against
	 * the new video, then against the original's video unless that is being deleted.
	 * notifyAssetChange runs whenever any video exists, even if no id matched.
	 */
	fun realtimeAssetUpdate(externalAssetId: Long, thumbnailAssetId: Long, thumbnailUrl: String) {
		if (this.hasAnyVideo) {
			if (this.newVideoAsset().id == externalAssetId) {
				this.newVideoAsset().thumbnailUrl = thumbnailUrl
				this.newVideoAsset().thumbnailId = thumbnailAssetId
			} else if (!this.deleteExistingAttachment && this.existingVideo.id == externalAssetId) {
				this.existingVideo.thumbnailUrl = thumbnailUrl
				this.existingVideo.thumbnailId = thumbnailAssetId
			}
			notifyAssetChange()
		}
	}

	override fun toAttachment(): BaseAttachment {
		return if (this.hasAnyVideo) {
			// An uploaded new video takes precedence over the original comment's video. Drafts
			// without video fall back to BaseDraft.
			if (this.hasUploadedVideoAsset) {
				VideoAttachment.create(this.newVideoAsset())
			} else {
				VideoAttachment.create(this.existingVideo)
			}
		} else super.toAttachment()
	}

	companion object {
		/**
		 * Generated once when the companion is initialised. Every factory writes to this one slot,
		 * so only one draft comment is held at a time.
		 */
		val draftRepositoryKey: String = DraftRepository.generateKey()

		@JvmStatic
		fun clear() {
			Timber.d("Clearing Draft Comment")
			val draft = DraftComment()
			DraftRepository[draftRepositoryKey] = draft
		}

		fun createReply(postId: Long, targetComment: Comment) {
			Timber.d("Creating a new Draft Reply Comment. Replying To: " + targetComment.id)
			val draft = DraftComment()
			draft.postId = postId
			draft.replyingToComment = targetComment
			// Replying to a comment that is not a parent pre-fills a mention of its creator
			// followed by a space. Replies to a parent comment start with empty text.
			if (!targetComment.isParent()) {
				val mention = MentionUtil.createMentionAnchor(
					Network.current().id,
					targetComment.creatorId,
					targetComment.creator.fullName)
				draft.content = "$mention "
			}
			DraftRepository[draftRepositoryKey] = draft
		}

		@JvmStatic
		val current: DraftComment
			@JvmName("current")
			get() {
				if (DraftRepository[draftRepositoryKey].isNull()) {
					DraftRepository[draftRepositoryKey] = DraftComment()
				}
				// If the stored value is not a DraftComment, a new unstored instance is returned,
				// and changes to it are not kept in the repository.
				return DraftRepository[draftRepositoryKey] as? DraftComment ?: DraftComment()
			}

		@JvmStatic
		fun create(postId: Long) {
			Timber.d("Creating a new Draft Comment")
			val draft = DraftComment()
			draft.postId = postId
			DraftRepository[draftRepositoryKey] = draft
		}

		@JvmStatic
		fun edit(postId: Long, comment: Comment, parentComment: Comment? = null) {
			Timber.d("Creating a new Draft Comment for Edit (Comment ID: " + comment.id + ")")
			val draft = DraftComment()
			draft.postId = postId
			draft.original = comment
			draft.content = comment.text
			// isEditing makes commit call updateComment and makes isDirty compare against
			// original.text.
			draft.isEditing = true
			if (parentComment != null) {
				draft.replyingToComment = parentComment
			}
			// Set after original is assigned, because existingVideo reads from original.
			draft.isCaptionsEnabled = draft.existingVideo.isCaptionsEnabled
			DraftRepository[draftRepositoryKey] = draft
		}
	}
}
