/*
 * Wraps one feed item's post so feed and detail screens can show it and act on it, and serves as
 * the base for the more specific post cards. The companion picks a subclass from the post's server
 * type string. Most properties are computed on each read from feedData.post, so any change to that
 * object shows up in the next read. The same object is changed in place by realtime payloads,
 * comment counts, reactions and comment toggles, and some of these call notifyChange to redraw.
 * Network actions go through NetworkPresenter, which gets callback objects that hold this card and
 * the caller's onSuccess or onError.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.feed.screens.PostDetailResultConsumer
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.constants.MoreMenuAction
import android.content.Context
import androidx.annotation.CallSuper
import androidx.annotation.DimenRes
import app.callbacks.dispatch.DeferredAction
import app.callbacks.dispatch.RoutingConsumer
import app.feed.actions.DateTextBuilder
import app.feed.actions.FragmentDeferredAction
import app.feed.actions.PostActionCallback
import app.feed.actions.PostCardUpdateConsumer
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import org.apache.commons.lang3.ObjectUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Open so the typed cards can override permissions, contrast style and realtime handling; a plain
 * PostCard is also what create returns for post types it does not recognise.
 */
open class PostCard : FeedCard
{
    // Constants

    companion object
    {
        @JvmField
        @DimenRes
        val FIXED_CARD_HEIGHT_RES = R.dimen.double_feed_card_height

        @JvmField
        @DimenRes
        val DETAIL_IMAGE_CARD_MIN_HEIGHT_RES = R.dimen.default_feed_card_height

        // The dollar sign is escaped so Kotlin keeps it as a literal rather than a string
        // template; storyText swaps each occurrence for a relative time.
        private const val STORY_TIME_PLACEHOLDER = "\$TIME"
        private const val LOCATION_LENGTH_LIMIT  = 25

        // Helpers

        @JvmStatic
        @JvmOverloads
        fun create(feedItem: FeedData = FeedData()): PostCard
        {
            // Matches the exact server type string, case-sensitively; for example "quiz" goes
            // through ArticleCard.create and "event_page" builds an EventCard, while any string
            // not listed falls to the else branch.
            return when (feedItem.post.type)
            {
                "article", "quiz", "space_page" ->
                {
                    ArticleCard.create(feedItem)
                }
                "tip", "introduction" ->
                {
                    MiveRoCard(feedItem)
                }
                "event", "event_page" ->
                {
                    EventCard(feedItem)
                }
                "poll" ->
                {
                    PollCard.create(feedItem)
                }
                else ->
                {
                    // Unknown types are logged only at debug level and still produce a card, so
                    // callers never get null from create.
                    Timber.d("Invalid Post passed in create(): ID: '%s', post type: '%s'", feedItem.id, feedItem.post.type)
                    empty(feedItem)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): PostCard
        {
            // Skips the type dispatch entirely, so the card is a plain PostCard whatever the
            // post's type.
            return PostCard(feedData)
        }

        @JvmStatic
        fun create(postItem: PostData): PostCard
        {
            // Wraps a bare post in a FeedData first, so the card then has no feed-level fields
            // beyond what fromPostData fills in.
            return create(FeedData.fromPostData(postItem))
        }
    }

    // The FeedCard base holds feedData; replacing feedData.post, as updateFromPostData does,
    // changes every post-backed property here at once.
    constructor(feedData: FeedData) : super(feedData)

    // Public Methods

    fun getPost(): PostData = feedData.post

    /** Property form of getPost(), which callers read both ways; the getter has another JVM name. */
    @get:JvmName("postValue")
    val post: PostData
        get() = getPost()

    val postType: String
        get() = getPost().type

    open val postTypeFriendly: MNString
        get() = PostType.getDisplayString(postType)

    open val postTypePluralFriendly: MNString
        get() = PostType.getPluralDisplayString(postType)

    val postText: String
        get() = getPost().text

    val postTitle: String
        get() = getPost().title

    val postStatus: String
        get() = getPost().status

    val postId: Long
        get() = getPost().id

    // Feeds both canCurrentUserDelete and isHostOrModeratorOrCreator, so the creator can always
    // delete and, when the flag is on, can also toggle comments.
    val isCurrentUserPost: Boolean
        get() = User.current()
            .isSelf(getPost().creator)

    open val attributedUser: MemberData
        get() = creator

    val shareLink: String
        get() = getPost().link

    val commentCount: Int
        get() = getPost().commentCount

    open val commentsEnabled: Boolean
        get() = getPost().commentsEnabled

    val thumbnailImageUrl: String
        get() = getPost().mainImageUrl

    open val canCurrentUserShare: Boolean
        get() = true

    // Both conditions must hold; a location made only of whitespace counts as absent even when the
    // LOCATION flag is on.
    open val locationEnabled: Boolean
        get() = location.isNotBlank() && Network.current()
                           .isFeatureFlagEnabled(FeatureFlag.LOCATION)

    open val reactingEnabled: Boolean
        get() = true

    open val canCurrentUserEdit: Boolean
        get() = false

    // Needs the transitional flag as well as a host or moderator role in the post's own space, or
    // authorship; without the flag not even the creator can toggle comments.
    open val canCurrentUserToggleComments: Boolean
        get() = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.COMMENTS_TOGGLE_FOR_POSTS)
                && this.isHostOrModeratorOrCreator

    // Unlike the toggle check, this uses the user-level isHostOrModerator rather than the role in
    // the owning space tag.
    open val canCurrentUserDelete: Boolean
        get() = User.current().isHostOrModerator() || isCurrentUserPost

    /** The more-menu actions the current user may take on this post, in menu order. */
    val allowedActions: List<MoreMenuAction>
        get() = buildList {
            // The order of these checks fixes the menu order; with the base defaults, a user who
            // is not the creator, not a moderator and lacks the flag sees only POST_SHARED.
            if (canCurrentUserShare) add(MoreMenuAction.POST_SHARED)
            if (canCurrentUserEdit) add(MoreMenuAction.POST_EDIT)
            if (canCurrentUserToggleComments) add(MoreMenuAction.POST_COMMENTS_TOGGLE)
            if (canCurrentUserDelete) add(MoreMenuAction.POST_DELETED)
        }

    open val contrastStyle: ContrastStyle
        get() = ContrastStyle.DEFAULT

    // True for CourseItemCard and any of its subclasses, because it is a runtime type check.
    val isCourseItem: Boolean
        get() = this is CourseItemCard

    val isNotCourseItem: Boolean
        get() = !isCourseItem

    val creator: MemberData
        get() = getPost().creator

    // Rebuilt on every read, so the relative time reflects the moment it is read, such as a long
    // relative phrase for actionAt.
    val storyText: String
        get() = feedData.story
                .replace(STORY_TIME_PLACEHOLDER,
                         TimeWizard.formatRelative(feedData.actionAt, TimeFormat.Relative.Long, context = TechDebt.getContext()))

    // For example, a post created at 10:00 and edited at 10:03 shows the creation time, while an
    // edit at 10:06 shows the edit time; a post with a blank lastEditedAt always shows createdAt.
    val createdOrEditedAt: String
        get() = if (wasEditedShortlyAfterCreation || getPost().lastEditedAt.isBlank())
            getPost().createdAt
        else
            getPost().lastEditedAt

    // The limit is 5 * 60 * 1000 = 300000 ms; an edit time that is present but falls inside that
    // window is treated as part of the creation.
    val wasEditedShortlyAfterCreation: Boolean
        get() = getPost().lastEditedAt
                    .isNotBlank() && TimeKeeper.getDateDiff(getPost().createdAt,
                                                            getPost().lastEditedAt,
                                                            TimeUnit.MILLISECONDS) < 5 * 60 * 1000

    // The role is read from the owning space tag; when the post has no space tag, the empty
    // Tag.create() answers instead.
    val isHostOrModeratorOrCreator: Boolean
        get() = owningSpaceTag.isHostOrModerator() || isCurrentUserPost

    val hasCurrentUserCommented: Boolean
        get() = User.current().hasCommentedOnPost(getPost().id)

    // A new Tag list is mapped from the post on every read, and owningSpaceTag, owningSpaceId and
    // contextSpace all trigger that mapping again.
    val tags: List<Tag>
        get() = getPost().tags.map { Tag.create(it) }

    // A tag counts only if it is visible and not a space placeholder; an empty list gives false
    // before any tag is checked.
    open fun hasVisibleFeedTags(isDetailMode: Boolean) = when
    {
        tags.isEmpty() -> false
        else           -> tags.any { it.isVisible() && !it.isSpacePlaceholder }
    }

    // Ignores the mode in the base class; subclasses can return a different style for detail
    // views.
    open fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): ContrastStyle
    {
        return contrastStyle
    }

    val location: String
        get() = getPost().location

    // True when the story, after the time has been substituted, contains at least one
    // non-whitespace character.
    fun hasStoryText(feedContext: Int): Boolean
    {
        return storyText.isNotBlank()
    }

    // Builds a new AssetData from the post on each read; setting fields on it does not change the
    // post.
    val mainImageAsAsset: AssetData
        get()
        {
            val dummyAsset = AssetData()
            dummyAsset.id = getPost().mainImageId
            dummyAsset.assetUrl = getPost().mainImageUrl
            dummyAsset.isImage = true
            return dummyAsset
        }

    val videoAsAsset: VideoAssetData
        get()
        {
            val dummyAsset = VideoAssetData()
            dummyAsset.id = getPost().mainVideoExternalAssetId

            // Only two statuses are mapped: "posted" becomes "complete" and "processing" stays
            // "processing"; any other status keeps VideoAssetData's default.
            when (getPost().status)
            {
                "posted" ->
                    dummyAsset.status = "complete"
                "processing" ->
                    dummyAsset.status = "processing"
            }

            val attachment = postAttachment
            // Captions come only from a VideoAttachment; every other attachment type gives false.
            dummyAsset.isCaptionsEnabled = when (attachment)
            {
                is VideoAttachment -> attachment.isCaptionsEnabled
                else               -> false
            }
            return dummyAsset
        }

    // Picks the icon colour by contrast style: image-overlay colour, the context space theme's
    // on-button colour, or the default icon colour.
    fun getFillableItemsColor(filled: Boolean): MNColor
    {
        return when (contrastStyle)
        {
            ContrastStyle.ON_IMAGE -> MNColor.iconOnImageColor
            ContrastStyle.THEME    -> contextTheme.iconOnButtonThemeColor
            else                   -> MNColor.iconColor
        }
    }

    val nonFillableItemsColor: MNColor
        get()
        {
            return when (contrastStyle)
            {
                ContrastStyle.ON_IMAGE -> MNColor.iconOnImageColor
                ContrastStyle.THEME    -> contextTheme.iconOnButtonThemeColor
                else                   -> MNColor.iconColor
            }
        }

    // ON_IMAGE and the default share MNColor.borderColor; only THEME differs, using the theme's
    // text-on-button colour at half opacity.
    val borderColor: MNColor
        get()
        {
            return when (contrastStyle)
            {
                ContrastStyle.ON_IMAGE -> MNColor.borderColor
                ContrastStyle.THEME    -> contextTheme.textOnButtonColor.toHalfTransparent()
                else                   -> MNColor.borderColor
            }
        }

    val postAttachment: BaseAttachment
        get() = getPost().toAttachment()

    fun hasMainImage(): Boolean
    {
        return getPost().mainImageUrl
            .isNotBlank()
    }

    // True only when the post's stored trigger id equals the given tracking id.
    fun triggersVideoCompletion(videoTrackingId: Int): Boolean
    {
        return getPost().triggerCompleteVideoId == videoTrackingId
    }

    // An asset id of -1 or lower counts as having no video even when isVideo is set, while 0
    // passes.
    val hasVideoAttachment: Boolean
        get() = getPost().isVideo && getPost().mainVideoExternalAssetId > -1L

    val mainVideoExternalAssetId: Long
        get() = getPost().mainVideoExternalAssetId

    val hasCurrentUserMuted: Boolean
        get() = User.current()
            .hasMutedPost(getPost().id)

    val hasCurrentUserMutedBefore: Boolean
        get() = User.current()
            .hasMutedBefore()

    val hasCurrentUserBookmarked: Boolean
        get() = User.current()
                    .hasSavedPost(postId)

    val owningSpaceId: Long
        get() = owningSpaceTag.id

    /** Opens the post's more menu on its detail screen, which handles the chosen action. */
    fun showOptionsMenu(fragment: PostDetailFragment) {
        DialogUtil.showRootMoreMenu(fragment.viewContext, this, fragment.hostContext, PostDetailResultConsumer(fragment, 2))
    }

    /** Opens where a tapped tag of this post leads, from the post's own space. */
    val tagClicked: MNBiConsumer<TagModel, Tag>
        get() = MNBiConsumer { model, tag ->
            TagNavigationBuilder.createForCard(this, tag).withComposerMode(model.composerMode).go()
        }

    /** The space the post belongs to; cards drawn in its theme take their colours from it. */
    val contextSpace: OwnableSpace
        get() = OwnableSpace.get(owningSpaceId)

    // Takes the first tag of an ownable space type, so if several exist the earlier one wins; with
    // none, an empty tag supplies the id.
    val owningSpaceTag: Tag
        get() = tags.firstOrNull { it.isOwnableSpaceType() } ?: Tag.create()

    // The argument order picks which DateTextBuilder constructor runs: Boolean first here, and the
    // card first in buildLocationAndDateText.
    fun buildDateText(isDetailMode: Boolean, context: Context): MNString
    {
        return mnString(DateTextBuilder(isDetailMode, this, context))
    }

    fun buildLocationAndDateText(isDetailMode: Boolean, context: Context): MNString
    {
        return mnString(DateTextBuilder(this, isDetailMode, context))
    }

    // Margins are set on the component itself and the style on its model; the text is kept to one
    // line with an ellipsis.
    fun setupInformationText(textComponent: TextComponent, isDetailMode: Boolean, infoText: MNString)
    {
        textComponent.withTopMarginRes(R.dimen.tiny_margin)
        textComponent.withDefaultHorizontalMargins()

        textComponent.model.apply {
            styleResourceId = R.style.Text_Small_Str
            // Text colour follows the same contrast-style split as the icon colours, with the
            // secondary text colour as the default.
            color = when (contrastStyle)
            {
                ContrastStyle.ON_IMAGE -> MNColor.textOnImageColor
                ContrastStyle.THEME    -> contextTheme.textOnButtonColor
                else                   -> MNColor.textSecondaryColor
            }
            maxLines = 1
            useEllipsisOverflow = true
            // markDirty is chained after apply because apply returns the model, which marks the
            // updated model for redraw.
            text = infoText
        }.markDirty()
    }

    // Overrides must call super so the comment count still updates; the base only sets the count
    // and does not call notifyChange.
    @CallSuper
    open fun updateFromRealtime(payload: ActivityOnPostData)
    {
        getPost().commentCount = payload.commentCount
    }

    fun updateFromRealtime(payload: VideoTranscodingFinishedData)
    {
        // videoAsAsset reads this status, so a transcoding result changes the video asset's status
        // on the next read.
        getPost().status = payload.postStatus
        notifyChange()
    }

    fun updateFromRealtime(payload: VideoThumbnailCapturedData)
    {
        getPost().apply {
            // The id and the URL are set together so that mainImageAsAsset and hasMainImage both
            // reflect the new thumbnail.
            mainImageId = payload.thumbnailAssetId
            mainImageUrl = payload.thumbnailUrl
        }
        notifyChange()
    }

    fun notifyCommentAdded(comment: CommentData)
    {
        getPost().apply {
            // Every comment adds one to commentCount, but only a top-level comment adds to
            // rootCommentCount; a reply therefore moves only the first count. No notifyChange
            // follows.
            commentCount++
            if (!comment.hasParent())
                rootCommentCount++
        }

    }

    open fun refresh(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
    {
        // An empty post is not fetched; onSuccess is still invoked through safeInvoke, so callers
        // get a completion in both cases.
        if (getPost().isNotEmpty)
        {
            NetworkPresenter.getPost(handler,
                                     getPost().id,
                                     true,
                                     PostCardUpdateConsumer(this, onSuccess, 0),
                                     onError)
        }
        else
        {
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /** The post was deleted on the server: its card leaves every feed. */
    fun onPostDeleted()
    {
        Feed.removeCard(this)
    }

    /** The server sent the post again (e.g. another event instance): the card shows it. */
    fun onPostRefreshed(postData: PostData)
    {
        updateFromPostData(postData)
    }

    fun updateFromPostData(postData: PostData)
    {
        // The post is replaced before onFeedDataUpdated and notifyChange, so both see the new
        // data.
        feedData.post = postData
        onFeedDataUpdated()
        notifyChange()
    }

    fun toggleBookmark(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
    {
        // The branch follows the saved state at call time: a saved post sends removeSavedPost, an
        // unsaved one sends savePost.
        if (hasCurrentUserBookmarked)
        {

            Timber.d("Removing Saved Post [%d]...", postId)
            // onError is cast to MNConsumer<Any?> so it fits RoutingConsumer; the cast is
            // unchecked.
            NetworkPresenter.removeSavedPost(handler,
                                             postId,
                                             PostActionCallback(this, onSuccess, 1),
                                             RoutingConsumer(6, onError as MNConsumer<Any?>))
        }
        else
        {
            Timber.d("Saving Post [%d]...", postId)
            NetworkPresenter.savePost(handler,
                                      postId,
                                      PostActionCallback(this, onSuccess, 2),
                                      RoutingConsumer(7, onError as MNConsumer<Any?>))
        }
    }

    fun delete(handler: SubscriptionHandler,
               onSuccess: MNAction,
               onError: MNConsumer<CommandError>)
    {
        Timber.d("Deleting Post [%d]...", postId)
        // The card's own postId is sent; removing the card from feeds is left to the callbacks.
        NetworkPresenter.deletePost(handler,
                                    postId,
                                    PostActionCallback(this, onSuccess, 0),
                                    RoutingConsumer(5, onError as MNConsumer<Any?>))
    }

    fun deleteComment(
            handler: SubscriptionHandler,
            comment: Comment,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
    {
        // Sends both the post id and the comment id; the DeferredAction keeps the card, the
        // comment and onSuccess for when the call finishes.
        NetworkPresenter.deleteComment(handler,
                                       postId,
                                       comment.id,
                                       DeferredAction(3, this, comment, onSuccess, false),
                                       onError)
    }

    fun moveToDraft(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
    {
        // The result goes through a PostCardUpdateConsumer bound to this card, the same consumer
        // type that refresh uses.
        NetworkPresenter.updatePostToDraft(handler,
                                           postId,
                                           PostCardUpdateConsumer(this, onSuccess, 1),
                                           onError)
    }

    // Changes only the local post and redraws it; no request is sent from here.
    fun updateCommentsEnabled(enabled: Boolean)
    {
        getPost().apply {
            commentsEnabled = enabled
        }
        notifyChange()
    }

    fun updateReactions(
            selectedEmoji: String,
            currentUserReactions: MutableList<CurrentUserEmojiReactionData>,
            onComplete: () -> Unit = {})
    {
        // Matching is done on the base emoji, so an existing reaction with the same base is
        // treated as this one even if its exact emoji differs.
        val baseInputEmoji = selectedEmoji.getBaseEmoji()
        var reacted = false
        var emoji: String = selectedEmoji // prep data here
        val reactionData = currentUserReactions.firstOrNull { it.baseEmoji == baseInputEmoji }
        when
        {
            // A match means the user already reacted, so the reaction is taken out; the stored
            // emoji is used, or the selected one when the stored emoji is null.
            reactionData != null ->
            {
                reacted = true
                emoji = reactionData.emoji ?: selectedEmoji
                currentUserReactions.remove(reactionData)
            }
            else                 ->
            {
                // A new reaction is recorded with this post as its target before any result comes
                // back.
                val newData = CurrentUserEmojiReactionData(baseInputEmoji, emoji)
                newData.targetableId = postId
                newData.targetableType = TargetableType.POST
                currentUserReactions.add(newData)
            }
        }

        // reacted is true when removing and false when adding, and both deferred actions receive
        // it along with the emoji pair.
        val successAction = FragmentDeferredAction(1, this, emoji, baseInputEmoji, onComplete, reacted)
        // currentUserReactions has already been changed at this point; the post's reactions are
        // replaced with whatever processReactionUpdate returns.
        getPost().reactions = processReactionUpdate(
                getPost().reactions,
                baseInputEmoji,
                emoji,
                reacted,
                successAction,
                FragmentDeferredAction(0, this, baseInputEmoji, emoji, onComplete, reacted)
                                                              )
    }

    val reactions: List<EmojiReactionData>
        get() = getPost().reactions

    override fun toString(): String
    {
        // Includes both the server type and the runtime class, which can differ when create falls
        // back to a plain PostCard.
        return "Post ID: $postId; Server Type: $postType; Class Type: ${javaClass.simpleName}"
    }

    fun clone(): PostCard
    {
        // The clone's class is chosen again by create from the cloned post's type, not copied from
        // this card.
        return create(ObjectUtils.clone(feedData))
    }
}
