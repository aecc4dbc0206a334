/*
 * Builds poll posts on DraftPost<PollCard>: question text, poll type, a poll tag, a public-answers
 * flag and a list of choices. Polls carry no attachments: every existing-asset property is empty
 * or false, and attachAsset always reports a generic error. Factories build a new poll from
 * another draft or a space, or an edit draft from an existing PollCard, and return it to the
 * caller. commit goes straight to NetworkPresenter as an update or a new post, with no upload
 * step.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

	class DraftPoll private constructor() : DraftPost<PollCard>() {
		override var originalPost = PollCard.empty()
		var pollType = ""
		var tag = Tag.createPoll()
		/**
		 * Evaluated at construction, while pollType is still "", so it starts false; each factory
		 * recomputes it after setting pollType.
		 */
		var areAnswersPublic = shouldShowPublicResponses
		/**
		 * Starts with two blank choices, each given an id from its own hashCode.
		 */
		var choicesList: MutableList<ChoiceData> = MutableList(2) { ChoiceData().also { it.id = it.hashCode().toString() } }
		override var postType: String = "poll"

		override val imageAssetStyle: String
			get() = "post"
		override val videoAssetStyle: String
			get() = ""
		override val existingFile: AssetData
			get() = AssetData()

		override val existingImage: AssetData
			get() = AssetData()

		override val existingImages: List<AssetData>
			get() = listOf()

		override val existingLink: EmbeddedLinkData
			get() = EmbeddedLinkData()

		override val existingVideo: VideoAssetData
			get() = VideoAssetData()

		override val hasExistingFile: Boolean = false
		override val hasExistingImage: Boolean = false
		override val hasExistingImages: Boolean = false
		override val hasExistingLink: Boolean = false
		override val hasExistingVideo: Boolean = false
		override val supportsMainImageAsset: Boolean = false
		override val supportsVideoAttachment: Boolean = false

		/**
		 * True only for "list" polls on networks where public answers for multiple choice are
		 * enabled.
		 */
		val shouldShowPublicResponses: Boolean
			get() = (pollType == "list"
				&& Network.current().isFeatureFlagEnabled(FeatureFlag.PUBLIC_ANSWERS_MULTIPLE_CHOICE))

		/**
		 * Space tag first when one is set, then the poll tag; an empty space tag is dropped.
		 */
		override val tagsList: List<Tag>
			get() = listOfNotNull(
				if (owningSpaceTag.isNotEmpty()) owningSpaceTag else null,
				tag
			)

		/**
		 * When editing, text, attachment and commentsEnabled are compared with the original. A new
		 * poll is dirty only when it has text or an attachment change and no blank choice.
		 * Example: content "Best day?" with choices "Mon" and "" gives false.
		 */
		override fun isDirty(): Boolean {
			return if (isEditing) {
				this.content != originalPost.postText
					|| isAttachmentDirty()
					|| commentsEnabled != originalPost.post.commentsEnabled
			} else {
				// content?.isBlank() != false is true for both null and blank text.
				if (content?.isBlank() != false && !isAttachmentDirty()) {
					return false
				}
				if (choicesList.isNotNull() && choicesList.isNotEmpty()) {
					for (choice in choicesList) {
						if (choice.text.isBlank()) return false
					}
				}
				return true
			}
		}

		override fun attachAsset(handler: SubscriptionHandler,
								 onSuccess: MNAction,
								 onError: MNConsumer<CommandError>, fileInfo: LocalFileInfo) {
			Timber.d("Assets are not supported in DraftPolls!")
			onError.accept(CommandError.genericError())
		}

		override fun commit(handler: SubscriptionHandler,
							onSuccess: MNConsumer<PostData>,
							onError: MNConsumer<CommandError>) {
			// The success path calls onSuccess directly; unlike DraftComment, the draft is not
			// reset after commit.
			val afterCommit = MNConsumer<PostData> { postData -> onSuccess.accept(postData) }
			if (isEditing) {
				NetworkPresenter.updatePost(handler, this, afterCommit, onError)
			} else {
				NetworkPresenter.post(handler, this, afterCommit, onError)
			}
		}

		fun clearChoices() {
			choicesList.clear()
		}

		override fun restoreOriginalTags() {
			super.restoreOriginalTags()
			// Restores the poll post type after the base class restores the original tags.
			postType = "poll"
		}

		/**
		 * Replaces the list with two new blank choices, the same shape as a freshly built draft.
		 */
		fun setupChoices() {
			val defaultChoicesAmount = 2
			val choices = ArrayList<ChoiceData>(defaultChoicesAmount)
			for (i in 0 until defaultChoicesAmount) {
				val choice = ChoiceData()
				choice.id = choice.hashCode().toString()
				choices.add(choice)
			}
			this.choicesList = choices
		}


		companion object {
			@JvmStatic
			fun create(
				draftPost: DraftPost<out PostCard>,
				type: String
			): DraftPoll {
				val newDraft = DraftPoll()
				// Text is carried over only when it fits maximumQuestionPostLength; longer text is
				// dropped, not cut short.
				if (draftPost.content.length <= AppConfig.maximumQuestionPostLength) {
					newDraft.content = draftPost.content
				}
				newDraft.owningSpaceTag = draftPost.owningSpaceTag
				newDraft.postType = "poll"
				newDraft.pollType = type
				newDraft.areAnswersPublic = newDraft.shouldShowPublicResponses
				// Only "list" polls get choice slots; every other type starts with an empty list.
				if (type == "list") {
					newDraft.setupChoices()
				} else {
					newDraft.clearChoices()
				}
				return newDraft
			}

			@JvmStatic
			fun createForSpace(space: Tag,
							   type: String): DraftPoll {
				val newDraft = DraftPoll()
				newDraft.owningSpaceTag = space
				newDraft.postType = "poll"
				newDraft.pollType = type
				newDraft.areAnswersPublic = newDraft.shouldShowPublicResponses
				if (type == "list") {
					newDraft.setupChoices()
				} else {
					newDraft.clearChoices()
				}
				return newDraft
			}

			@JvmStatic
			fun createForSpace(space: SolmeBex,
							   type: String): DraftPoll {
				return createForSpace(Tag.from(space), type)
			}

			@JvmStatic
			fun edit(originalPost: PollCard): DraftPoll {
				val newDraft = DraftPoll()
				newDraft.apply {
					this.originalPost = originalPost
					this.pollType = originalPost.pollType
					// toMutableList makes a new list, so adding or removing choices leaves the
					// card's list alone; the ChoiceData objects themselves are shared.
					this.choicesList = originalPost.choices.rawDataList.toMutableList()
					updateContent(originalPost.postText)
					updateTags(originalPost.tags)
					// Stored so isDirty can detect a commentsEnabled change against the original
					// post.
					newDraft.commentsEnabled = originalPost.post.commentsEnabled
					this.isEditing = true
				}
				return newDraft
			}
		}
	}
