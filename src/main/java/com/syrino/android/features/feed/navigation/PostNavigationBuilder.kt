/*
 * Collects the options for opening a post chosen by the caller, then opens the right screen for
 * it. Setters are chained and each returns the builder. The card is first refreshed by post id and
 * instance index, and the refreshed card replaces postCard. After that, course items go through
 * openCourseCard's access checks, and all other posts go through navigateToPostDetail. Space and
 * event pages are sent to their owning space, and other posts open PostDetailFragment. Every path
 * ends by calling either onSuccess or onFailure.
 */
package com.syrino.android.features.feed.navigation

import app.dispatch2.ComponentAction
import com.syrino.android.app.callbacks.MNConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand

@StabilityInferred(parameters = 0)
class PostNavigationBuilder : NavigationBuilder<PostNavigationBuilder>()
{
    /**
     * -1 means no post id has been set yet. withPostCard and withPostId both overwrite it, so
     * whichever of them is called last wins.
     */
    private var postId: Long = -1
    internal var postCard: PostCard = PostCard.empty()
    private var instanceIndex: String = String.empty()
    /**
     * -1 means no particular comment to scroll to. The value goes both to the space or event page
     * command and to PostDetailFragment.
     */
    private var scrollToCommentId: Long = -1L

    private var startNewComment = false
    private var scrollToCourseMaterial = false
    internal var forceRefreshCourse = false

    @JvmOverloads
    fun withForceRefreshCourse(refresh: Boolean = true): PostNavigationBuilder
    {
        forceRefreshCourse = refresh
        return this
    }

    fun withInstanceIndex(index: String): PostNavigationBuilder
    {
        instanceIndex = index
        return this
    }

    fun withPostCard(card: PostCard): PostNavigationBuilder
    {
        postCard = card
        postId = card.postId

        // The card's instance index is only copied when none was set, so calling withInstanceIndex
        // before withPostCard keeps the caller's value.
        if (card is EventCard && instanceIndex.isBlank())
        {
            withInstanceIndex(card.instanceIndex)
        }
        return this
    }

    fun withPostId(id: Long): PostNavigationBuilder
    {
        postId = id
        return this
    }

    fun withScrollToCommentId(commentId: Long): PostNavigationBuilder
    {
        scrollToCommentId = commentId
        return this
    }

    @JvmOverloads
    fun withScrollToCourseMaterial(scroll: Boolean = true): PostNavigationBuilder
    {
        scrollToCourseMaterial = scroll
        return this
    }

    @JvmOverloads
    fun withStartNewComment(startNew: Boolean = true): PostNavigationBuilder
    {
        startNewComment = startNew
        return this
    }

    internal fun navigateToPostDetail()
    {
        // Space pages and event pages do not open a post screen. They navigate to the owning space
        // with the matching feature selected, and the comment id is passed on for scrolling.
        // Success and failure are reported by the command's callbacks, not here.
        if (postCard.postType == "space_page")
        {
            sendNavigationCommand(
                NavigateToSpace(
                    spaceId = postCard.owningSpaceId,
                    selectedFeature = OwnableSpaceFeature.SPACE_PAGE,
                    spacePageCommentId = scrollToCommentId,
                    onSuccess = { onSuccess() },
                    onError = MNConsumer { onFailure(it) }
                )
            )
        }
        else if (postCard.postType == "event_page")
        {
            sendNavigationCommand(
                NavigateToSpace(
                    spaceId = postCard.owningSpaceId,
                    selectedFeature = OwnableSpaceFeature.EVENT_PAGE,
                    eventPageCommentId = scrollToCommentId,
                    onSuccess = { onSuccess() },
                    onError = MNConsumer { onFailure(it) }
                )
            )
        }
        else
        {
            // startNewComment takes priority, so when both it and a comment id are set, the
            // comment id is ignored.
            if (startNewComment)
            {
                PostDetailFragment.create(postCard, true).show()
                // onSuccess is reported straight after show(), so success means the screen was
                // asked to open.
                onSuccess()
            }
            else
            {
                PostDetailFragment.create(postCard, scrollToCommentId).show()
                onSuccess()
            }
        }
    }

    internal fun openCourseCard()
    {
        // The space is fetched before the card type is checked, so this lookup runs even for cards
        // that will be rejected just below.
        val space = SolmeBex.get(postCard.owningSpaceId)
        val courseFeature: Course<*> = space.courseFeature

        // Only CourseItemCard can be handled here. Any other card fails with a generic error.
        if (postCard !is CourseItemCard)
        {
            onFailure(CommandError.genericError())
            return
        }

        val cardPost = postCard as CourseItemCard

        // A preview only applies to non-members. Example: a non-member with preview enabled for
        // this post gets showPreview true, which skips both of the gates below.
        val showPreview = !space.isMember &&
            courseFeature.isPreviewEnabled(cardPost.postId)

        // A non-member of a space that cannot be explored, with no preview, gets the space's about
        // popup instead of the content. This counts as success.
        if (!space.isExplorable && !space.isMember && !showPreview)
        {
            ContentController.selectSpaceForAboutPopup(space).go()
            onSuccess()
            return
        }

        // && binds tighter than ||. So an item is treated as locked when it is a non-overview item
        // that is locked, or an overview while shouldShowOverview is false. A preview bypasses
        // both cases.
        if (!showPreview && (!cardPost.isCourseOverview() && courseFeature.isLocked(cardPost.postId) ||
            cardPost.isCourseOverview() && !courseFeature.shouldShowOverview))
        {
            DialogHelper.showItemLockedDialog(
                space.id,
                cardPost.postId,
                cardPost.post.promptType
            )
            onSuccess()
            return
        }

        // Plain course items open like any other post. Overviews and sections open the course
        // content screen, which can scroll to the course material.
        if (!cardPost.isCourseOverview() && !cardPost.isCourseSection())
        {
            navigateToPostDetail()
        }
        else
        {
            CourseContentFragment.create(cardPost, scrollToCourseMaterial).show()
            onSuccess()
        }
    }

    override fun loadDependenciesAndLaunch()
    {
        // Course cards get their own screen (their space fetched first when it isn't there), everything
        // else opens as a post
        val launch = ComponentAction(this, 16)
        // The card is looked up again by postId and instanceIndex before anything opens. The
        // callback stores the refreshed card before launch runs, so the steps that follow work on
        // the refreshed card. Errors from the refresh go straight to onFailure.
        Feed.refreshPostCard(
            postId,
            instanceIndex,
            { card ->
                postCard = card
                launch.run()
            },
            { onFailure(it) },
            MBApplication.mainActivity
        )
    }
}
