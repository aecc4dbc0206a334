/*
 * Wraps a CommentData together with the PostCard it belongs to. Most properties are getters read
 * straight from that data. Reply count, latest replies, full-size image URL and hearts are kept as
 * separate state. create is the normal entry point: it runs initializeDynamicProperties, which
 * copies the reply count, wraps each latest reply as a nested Comment on the same card and builds
 * the full-size image path. The attachment checks feed both toAttachment and openAttachedMedia,
 * which choose among attachment kinds in different orders. Reaction updates edit the caller's list
 * of the current user's reactions and replace data.reactions with the processed result.
 */
package com.syrino.android.features.content.shared.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getAttributionTitleWithFallback
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class Comment private constructor(val card: PostCard, private val data: CommentData) : Embeddable {
    /**
     * Publicly settable. It starts from data.replyCount and is compared against latestRepliesCount
     * in hasMoreReplies.
     */
    var replyCount: Int = 0
    var latestReplies: List<Comment> = emptyList()
        private set

    /**
     * Stays empty when the comment has no image, because only initializeDynamicProperties fills
     * it.
     */
    var fullSizeImageUrl: String = ""
        private set

    /** Whether the current member hearted the comment, as the last comment update said. */
    var heart: Boolean = false

    /** How many hearts the comment has, as the last comment update said. */
    var heartCount: Int = 0

    val createdAt: String
        get() = data.createdAt

    fun getCreatedAtRelative(context: Context): String {
        return TimeWizard.formatRelative(createdAt, context = context)
    }

    val creator: MemberData
        get() = data.user

    val creatorId: Long
        get() = data.user.id

    val creatorSegmentText: MNString
        get() = creator.getAttributionTitleWithFallback(card.owningSpaceId)

    /**
     * Only two levels exist: top-level comments are 0 and every reply is 1.
     */
    val depth: Int
        get() = if (isParent()) 0 else 1

    val embeddedLink: EmbeddedLinkData
        get() = data.embeddedLink

    val files: List<AssetData>
        get() = data.files

    val hasEmbeddedLink: Boolean
        get() {
            val link = embeddedLink
            return (!link.isEmpty())
        }

    val hasFiles: Boolean
        get() = data.files.isNotEmpty()

    val hasImage: Boolean
        get() = data.imageUrl.isNotBlank()

    /**
     * For example, replyCount 5 with 3 loaded latest replies gives true, and 3 with 3 gives false.
     */
    val hasMoreReplies: Boolean
        get() = replyCount > latestRepliesCount

    val hasText: Boolean
        get() = data.text.isNotBlank()

    val hasUserReplied: Boolean
        get() {
            val commentId = id
            return User.current().hasRepliedToComment(commentId)
        }

    val hasVideo: Boolean
        get() = video.isNotEmpty

    /**
     * Any one of the four kinds is enough.
     */
    override val hasAttachment: Boolean
        get() = hasEmbeddedLink || hasFiles || hasImage || hasVideo

    val id: Long
        get() = data.id

    /**
     * Builds a new AssetData on each call, so changes to the result never reach the comment's
     * data.
     */
    val imageAsAsset: AssetData
        get() {
            val asset = AssetData()
            asset.id = data.imageId
            asset.assetUrl = data.imageUrl
            asset.isImage = true
            return asset
        }

    val imageUrl: String
        get() = data.imageUrl

    val latestRepliesCount: Int
        get() = latestReplies.size

    val parentId: Long
        get() = data.replyToId

    val predictedCompletionTime: String
        get() = video.predictedCompletionTime

    val reactions: List<EmojiReactionData>
        get() = data.reactions

    val shareLink: String
        get() = data.link

    val text: String
        get() = data.text

    val updatedAt: String
        get() = data.updatedAt

    val video: VideoAssetData
        get() = data.video

    fun initializeDynamicProperties() {
        replyCount = data.replyCount
        // Each reply goes through create, so its own latest replies are wrapped recursively, and
        // all of them share this comment's card.
        latestReplies = data.latestReplies.map { create(card, it) }
        if (hasImage) {
            // The path is bounded to 2048 by 2048 with FIT scaling.
            fullSizeImageUrl = ImgUtil.generateImagePath(data.imageUrl, 2048, 2048, ImageScale.FIT)
        }
    }

    fun isEmpty(): Boolean = data.isEmpty()

    /**
     * Compares this comment's writer with the writer of the card it sits on.
     */
    fun isOriginalPoster(): Boolean = creatorId == card.creator.id

    /**
     * A replyToId of -1 or less marks a top-level comment, and any other value makes it a reply.
     */
    fun isParent(): Boolean = parentId <= -1L

    fun isReply(): Boolean = !isParent()

    fun isUserComment(): Boolean {
        val self = User.current()
        val creator = creator
        return self.isSelf(creator)
    }

    /**
     * Exact, case-sensitive match on the status string.
     */
    fun isVideoProcessing(): Boolean = video.status == "processing"

    /** Offers the comment's link through the share sheet, titled from [context]. */
    fun share(context: Context) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareLink)
        val chooser = Intent.createChooser(send, context.getString(R.string.share))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /** Asks before reporting the comment's writer for it to the network's hosts. */
    fun report() {
        DialogUtil.showReportUserOptionsDialog(Person.create(creator), id, "Comment")
    }

    /**
     * Picks one action in this order: embedded link, then image, then files, where only the first
     * file is downloaded. A comment whose only attachment is a video matches no branch, so nothing
     * opens.
     */
    fun openAttachedMedia() {
        if (hasEmbeddedLink) {
            Timber.d("Launching Embedded Link...")
            AppUtil.launchBrowser(embeddedLink.url)
        } else if (hasImage) {
            Timber.d("Opening Larger Image...")
            val imageFragment = ViewImageDialog.createUsingUrl(fullSizeImageUrl)
            FragmentNavigator.showDialog(imageFragment)
        } else if (hasFiles) {
            Timber.d("Starting File Download...")
            AssetHandler.downloadFileInBackground(files.first())
        }
    }

    /**
     * The order here is video, image, files, link, so a comment with both a link and an image
     * gives the image attachment here but opens the link in openAttachedMedia.
     */
    override fun toAttachment(): BaseAttachment =
        when {
            hasVideo -> VideoAttachment.create(this)
            hasImage -> ImageAttachment.create(this)
            hasFiles -> FileAttachment.create(this)
            hasEmbeddedLink -> embeddedLink.toAttachment()
            else -> EmptyAttachment()
        }

    override fun toString(): String {
        val id = id
        val parentId = parentId
        val authorName = creator.fullName
        val authorId = creator.id
        val text = text
        return "Comment { id: $id, parentId: $parentId, author: { $authorName, $authorId }, text: '$text' }"
    }

    fun updateReactions(
        selectedEmoji: String,
        currentUserReactions: MutableList<CurrentUserEmojiReactionData>,
        onComplete: () -> Unit,
    ) {
        val baseEmoji = selectedEmoji.getBaseEmoji()
        // Prefers the variant the user already stored for the same base emoji, so a removal
        // matches what was added, and otherwise uses the selected emoji.
        val fullEmoji = currentUserReactions.find { it.baseEmoji == baseEmoji }?.emoji ?: selectedEmoji
        val alreadyAdded = currentUserReactions.any { it.baseEmoji == baseEmoji }

        // Acts as a toggle: if a reaction with this base is present, every entry with that base is
        // removed, and otherwise a new entry tagged with this comment's id and type is added.
        if (alreadyAdded) {
            currentUserReactions.removeIf { it.baseEmoji == baseEmoji }
        } else {
            CurrentUserEmojiReactionData(baseEmoji, fullEmoji).apply {
                targetableId = data.id
                targetableType = TargetableType.COMMENT
            }.also { currentUserReactions.add(it) }
        }

        // The same onComplete is passed to both callback slots, so the caller is called back
        // either way.
        data.reactions = reactions.processReactionUpdate(
            baseEmoji,
            fullEmoji,
            alreadyAdded,
            { onComplete() },
            { onComplete() },
        )
    }

    fun updateVideoStatus(status: String) {
        if (hasVideo) {
            // Writes into the video object held by data, so isVideoProcessing sees the new status
            // at once.
            video.status = status
        }
    }

    companion object {
        @JvmStatic fun create(card: PostCard, data: CommentData): Comment {
            return Comment(card, data).apply {
                initializeDynamicProperties()
            }
        }

        /**
         * Skips initializeDynamicProperties, so reply count, latest replies and the full-size URL
         * stay at their defaults.
         */
        fun empty(): Comment = Comment(PostCard.empty(), CommentData())
    }
}
