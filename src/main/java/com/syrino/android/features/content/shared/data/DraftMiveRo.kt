/*
 * Holds the editable state of a tip or poll post (a MiveRoCard) while it is written, edited or
 * restored. The card being edited sits in originalPost; every existing* and hasExisting* getter
 * reads from it, and isDirty and isAttachmentDirty compare the draft against it. A question tag
 * turns the draft into a poll. Attaching a file starts an upload at once. commit uploads any
 * pending asset before it creates or updates the post. Drafts are saved to shared preferences
 * under a key picked by isQuestion, so question and non-question drafts are stored apart, and the
 * companion factories build new, editing or recovered drafts.
 */
package com.syrino.android.features.content.shared.data

import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PostData
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftMiveRo : DraftPost<MiveRoCard>()
{
    // Raw value, assigned directly when copying or resetting so the clamping setter is bypassed
    private var storedAspectRatio = -1f

    /**
     * Setter ignores the value unless an image is attached or pending; otherwise it clamps it into
     * the AppConfig cropping range, so a value above the maximum is stored as the maximum.
     */
    var imageAspectRatio: Float
        get() = storedAspectRatio
        set(aspectRatio)
        {
            if (!hasAnyImage && !hasPendingImageAsset) return

            storedAspectRatio = MathUtil.clamp(aspectRatio,
                                               AppConfig.minimumImageCroppingAspectRatio,
                                               AppConfig.maximumImageCroppingAspectRatio)
            Timber.d("Set aspect ratio for image '$aspectRatio' -> '$storedAspectRatio'")
        }

    /**
     * Republishes the dirty state on every write, because isDirty compares this flag with the
     * original post's.
     */
    var hasCroppedImage = false
        set(value)
        {
            field = value
            _isDirtyFlow.value = isDirty()
        }

    override var originalPost: MiveRoCard = MiveRoCard.empty()
    internal var questionTag = Tag.empty()

    override var postType = "tip"

    override val supportsVideoAttachment = true

    override val videoAssetStyle: String
        get() = "video"

    override val supportsMainImageAsset = true

    override val imageAssetStyle: String
        get() = "post"

    override val existingImage: AssetData
        get() = originalPost.mainImageAsAsset

    override val existingImages: List<AssetData>
        get() = originalPost.imageAssets

    override val existingVideo: VideoAssetData
        get() = originalPost.videoAsAsset

    override val existingFile: AssetData
        get() = originalPost.files.firstOrElse(AssetData())

    override val existingLink: EmbeddedLinkData
        get() = originalPost.embeddedLink

    override val hasExistingVideo: Boolean
        get() = originalPost.hasVideoAttachment

    override val hasExistingImage: Boolean
        get() = originalPost.hasMainImage()

    override val hasExistingImages: Boolean
        get() = originalPost.hasMultipleImages

    override val hasExistingFile: Boolean
        get() = originalPost.files.isNotEmpty()

    override val hasExistingLink: Boolean
        get() = originalPost.hasEmbeddedLink

    /**
     * A video always wins; an attached image counts as a background only while it is not cropped.
     */
    val hasBackgroundImage: Boolean
        get() = when
        {
            hasAnyVideo -> false
            hasAnyImage -> !hasCroppedImage
            else -> false
        }

    fun isQuestion(): Boolean
    {
        // While editing, the answer comes from the original post, so adding or removing
        // questionTag does not change it.
        return if (isEditing) originalPost.isQuestion else questionTag.isNotEmpty()
    }

    override fun isDirty(): Boolean
    {
        return when
        {
            super.isDirty() -> true
            // Skipped for a new draft whose original is the empty card, so the crop flag alone
            // does not make a new draft dirty.
            originalPost.isNotEmpty() && originalPost.hasCroppedImage != hasCroppedImage -> true
            isCaptionsDirty -> true
            else -> false
        }
    }

    override fun isAttachmentDirty(): Boolean
    {
        if (hasResolvedLink && originalPost.embeddedLink.url != embeddedLinkData.url) return true
        if (hasUploadedAsset) return true
        if (deleteExistingAttachment) return true

        // Check multiple images dirty state
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS))
        {
            val currentImages = multipleAssetsList.filter { it.isImage }
            val existingImages = this.existingImages
            if (currentImages.size != existingImages.size) return true
            // Compared by position, so the same images in a new order count as a change; with the
            // flag off the image list is ignored and the method falls through to false.
            return currentImages.zip(existingImages).any { (current, existing) ->
                current.id != existing.id || current.assetUrl != existing.assetUrl
            }
        }

        return false
    }

    /**
     * At most two tags, the space tag first; an empty tag is left out.
     */
    override val tagsList: List<Tag>
        get() = listOfNotNull(if (owningSpaceTag.isNotEmpty()) owningSpaceTag else null,
                              if (questionTag.isNotEmpty()) questionTag else null)

    /**
     * Picks the URL in the content that matches the existing link as the pending link and
     * records for every URL whether it differs from it.
     */
    fun updatePendingLink()
    {
        // HTML is stripped before the search so markup is not scanned; the !! throws if the helper
        // returns null.
        val urls = UrlUtil.findUrlsInString(HtmlUtil.stripHtml(content))!!
        // Matches when the existing link's URL contains the found URL, so a shorter URL inside it
        // also matches; with no match the pending link is empty and every URL is marked true.
        pendingLink = urls.firstOrNull { existingLink.url.contains(it) } ?: String.empty()
        for (url in urls)
        {
            urlTrackingMap[url] = pendingLink != url
        }
    }

    override fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        localFileInfo: LocalFileInfo
    )
    {
        // Only images take the multi-image path, and only when the flag is on; videos and files
        // always use the single-asset path.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS) && localFileInfo.isImage)
        {
            // Multi-image path
            pendingAsset = localFileInfo
            uploadAsset(
                handler,
                MNAction {
                    // The uploaded asset joins the multi-image list before the caller's onSuccess
                    // runs.
                    addMultipleAsset(newAsset())
                    onSuccess.run()
                },
                onError)
        }
        else
        {
            // Single-asset path
            pendingAsset = localFileInfo
            uploadAsset(handler, MNAction { onSuccess.run() }, onError)

            // The crop flag and ratio are set straight after the upload starts, not when it
            // finishes, so they hold even if the upload fails; a missing ratio is passed as 0 and
            // then clamped to the minimum.
            if (localFileInfo.isImage)
            {
                hasCroppedImage = true
                imageAspectRatio = localFileInfo.imageAspectRatio ?: 0f
            }
        }
    }

    /**
     * Sends the analytics event first. With a pending asset, the post is sent only after that
     * upload succeeds, and an upload error goes to onError with nothing posted.
     */
    override fun commit(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>)
    {
        LegacyAnalytics.sendGAEvent("user_content_interaction", "create_tip", null)
        val onSuccessCallback = MNConsumer<PostData> { post -> onSuccess.accept(post) }
        val commitAction = MNAction { commitPost(handler, onSuccessCallback, onError) }
        Timber.d("Executing Draft Pre-Commit Operations...")

        if (this.hasPendingAsset)
        {
            val pendingAssetCallback = MNAction { commitAction.run() }
            val onPendingFailureCallback = MNConsumer<CommandError> { error -> onError.accept(error) }
            uploadAsset(handler, pendingAssetCallback, onPendingFailureCallback)
            return
        }

        Timber.d("No pre-commit operations needed.")
        commitAction.run()
    }

    /** Sends the draft: an edit updates the original post, anything else creates a post. */
    private fun commitPost(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>)
    {
        if (isEditing)
        {
            NetworkPresenter.updatePost(handler, this, onSuccess, onError)
        }
        else
        {
            NetworkPresenter.post(handler, this, onSuccess, onError)
        }
    }

    override fun addTag(tag: Tag)
    {
        super.addTag(tag)

        // Only a non-empty QUESTION tag is kept as the question tag; the super call handles all
        // other tags.
        if (tag.isNotEmpty() && tag.isType(TagType.QUESTION))
        {
            questionTag = tag
        }
    }

    override fun restoreOriginalTags()
    {
        super.restoreOriginalTags()

        // Sets postType along with the tag so the type and the question tag stay in agreement.
        if (originalPost.questionTag.isNotEmpty())
        {
            addTag(originalPost.questionTag)
            postType = "poll"
        }
        else
        {
            removeQuestionTag()
            postType = "tip"
        }
    }

    fun removeQuestionTag()
    {
        questionTag = Tag.empty()
    }

    fun saveToSharedPrefs()
    {
        // Does nothing for a clean draft. The JSON is built and written on the executor, and the
        // key is picked by isQuestion.
        if (isDirty())
        {
            AsyncExecutor.execute(MBApplication.mainActivity) {
                SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(isQuestion()),
                                         JsonConverter.serializeDraftMiveRo(this))
            }
        }
    }

    fun setupQuestion()
    {
        postType = "poll"
        addTag(Tag.createQuestion())
    }

    /**
     * Returns the draft to a blank new tip.
     */
    fun reset()
    {
        isEditing = false
        content = String.empty()
        mentions = MentionsEditable(String.empty())
        postType = "tip"
        removeOwningSpaceTag()
        removeQuestionTag()
        removeQuestionTag()
        notifyAllMembers = false
        originalPost = MiveRoCard.empty()
        resetAttachment()
        // Written to the backing field because the setter would ignore the value once no image is
        // attached.
        storedAspectRatio = -1f
        clearMultipleAssets()
    }

    companion object
    {
        @JvmStatic
        fun deleteAllDraftQuickPosts()
        {
            // Clears both stored drafts, the question one and the other.
            deleteDraftMiveRo(true)
            deleteDraftMiveRo(false)
        }

        @JvmStatic
        @JvmOverloads
        fun deleteDraftMiveRo(isQuestion: Boolean = false)
        {
            AsyncExecutor.execute(MBApplication.mainActivity) {
                SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(isQuestion))
            }
        }

        @JvmStatic
        fun create(): DraftMiveRo
        {
            Timber.d("Creating a new Draft Post")
            return DraftMiveRo()
        }

        @JvmStatic
        fun create(draftPost: DraftPost<out PostCard>, postType: String): DraftMiveRo
        {
            Timber.d("Creating a new Draft Post")

            val miveRo = DraftMiveRo()
            // Content longer than the question limit is dropped, leaving the new draft empty,
            // while the space tag below is still copied.
            if (draftPost.content.length <= AppConfig.maximumQuestionPostLength)
            {
                miveRo.content = draftPost.content
            }

            miveRo.owningSpaceTag = draftPost.owningSpaceTag

            // Any type other than "poll" ends up without a question tag; postType itself keeps its
            // default "tip".
            when (postType)
            {
                "poll" ->
                {
                    miveRo.setupQuestion()
                }
                else ->
                {
                    miveRo.removeQuestionTag()
                }
            }

            return miveRo
        }

        @JvmStatic
        fun createForSpace(space: OwnableSpace): DraftMiveRo
        {
            return createForSpace(Tag.from(space))
        }

        @JvmStatic
        fun createForSpace(space: Tag): DraftMiveRo
        {
            Timber.d("Creating a new Draft Post for the Space: '${space.name}'")

            val miveRo = DraftMiveRo()

            // Changes the passed Tag itself, marking a flex space as placeholder and read-only
            // before it is added.
            if (space.isType(TagType.FLEX_SPACE))
            {
                space.markAsSpacePlaceholder()
                space.markAsReadOnly()
            }

            miveRo.addTag(space)
            return miveRo
        }

        @JvmStatic
        fun edit(originalPost: MiveRoCard): DraftMiveRo
        {
            val editingDraft = DraftMiveRo()
            // These raw values are copied before originalPost is set. storedAspectRatio is written
            // to the backing field because the setter ignores values when no image is attached.
            editingDraft.hasCroppedImage = originalPost.hasCroppedImage
            editingDraft.storedAspectRatio = originalPost.post.mainImageAspectRatio
            editingDraft.originalPost = originalPost
            // originalPost must already be set here, because updatePendingLink matches URLs
            // against the original post's link.
            editingDraft.updateContent(originalPost.postText)
            editingDraft.updatePendingLink()
            editingDraft.updateTags(originalPost.tags)
            editingDraft.commentsEnabled = originalPost.post.commentsEnabled
            editingDraft.isEditing = true
            editingDraft.isCaptionsEnabled = (originalPost.postAttachment as? VideoAttachment)?.isCaptionsEnabled() ?: false

            // Adding the original images here makes the image comparison in isAttachmentDirty
            // start out equal.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS)) {
                for (image in originalPost.imageAssets) {
                    editingDraft.addMultipleAsset(image)
                }
            }

            return editingDraft
        }

        fun recoverFromSharedPrefs(isQuestion: Boolean = false): DraftMiveRo?
        {
            val json = SharedPrefUtil.getString(SharedPrefsConfig.getDraftPostKey(isQuestion))
            // A blank stored value means no saved draft.
            if (json.isBlank()) return null

            val draft = JsonConverter.deserializeInto(json, DraftMiveRo::class.java)

            // A stored draft that cannot be read or is not dirty is deleted so it is not offered
            // again.
            if (draft == null || !draft.isDirty())
            {
                deleteDraftMiveRo(isQuestion)
                return null
            }

            // Builds a new draft from the listed fields. originalPost is not copied, so the
            // existing* getters of the result read the empty card. questionTag is set after
            // updateTags and so replaces whatever question tag updateTags gave.
            val newFreshCopy = DraftMiveRo()
            newFreshCopy.hasCroppedImage = draft.hasCroppedImage
            newFreshCopy.storedAspectRatio = draft.storedAspectRatio
            for (asset in draft.multipleAssetsList) newFreshCopy.addMultipleAsset(asset)
            newFreshCopy.setAttachedAsset(draft.newAsset())
            newFreshCopy.attachedVideoAsset = draft.attachedVideoAsset
            newFreshCopy.updateContent(draft.content)
            newFreshCopy.updatePendingLink()
            newFreshCopy.updateTags(draft.originalPost.tags)
            newFreshCopy.questionTag = draft.questionTag
            newFreshCopy.postType = draft.postType
            newFreshCopy.owningSpaceTag = draft.owningSpaceTag
            newFreshCopy.isCaptionsEnabled = (draft.originalPost.postAttachment as? VideoAttachment)?.isCaptionsEnabled() ?: false
            return newFreshCopy
        }
    }
}
