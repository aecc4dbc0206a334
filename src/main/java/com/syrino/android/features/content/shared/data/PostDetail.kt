/*
 * Holds the state behind a post's detail screen: a tree of rows (the post content, root comments
 * with their replies, "more comments" pager rows and reply boxes) plus one pagination window per
 * thread. The fetch and paginate methods check that comments are enabled, pick cursor ids from the
 * windows, call NetworkPresenter, and hand this object to the success callbacks. The list builders
 * (setRootComments, insertRootPage, replaceChildren, insertChildPage, addReply) edit rows and
 * windows together. Each of them calls updateWindow, so firstIdOf, lastIdOf, beforeCount and
 * afterCount reflect what is loaded. Callers are expected to call fetchComments, or to reset with
 * clearComments, before building the root list again.
 */
package com.syrino.android.features.content.shared.data

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.ui.utils.DialogUtil
import androidx.compose.runtime.internal.StabilityInferred

import app.actions2.ResultAction
import app.callbacks6.DispatchConsumer
import app.comments.CommentDeleteAction
import app.comments.CommentFetchCallback
import app.comments.CommentWindow
import app.dispatch2.CommentSubmitConsumer
import app.dispatch2.CourseworkDispatchConsumer
import app.dispatch2.MultiCallback
import pagination.RootPageConsumer
import threads.ChildPageConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ListTree
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.math.max

import timber.log.Timber

/**
 * Data object representing the detail view item content for a post
 */
@StabilityInferred(parameters = 0)
class PostDetail(
    val card: PostCard,
    var targetCommentId: Long
) {
    val spaceId: Long get() = card.owningSpaceId
    val postId: Long get() = card.postId

    val commentsEnabled: Boolean
        get() = card.commentsEnabled

    /**
     * Seeded with a ContentItem so the post body always sits at index 0; clearComments puts it
     * back after emptying the tree.
     */
    internal val items: ListTree<BaseDetailItem> = ListTree<BaseDetailItem>()
        .also { it.add(ContentItem()) }
    /**
     * Keyed by parent comment id, with -1L for the root thread. Each window records the first and
     * last loaded comment ids of that thread and how many comments lie above and below them on the
     * server.
     */
    internal val windows: MutableMap<Long, CommentWindow> = mutableMapOf()

    fun get(index: Int): BaseDetailItem
        = items[index]

    val detailItemsCount: Int get() = items.size
    /**
     * Any id of -1L or below means no target, and fetchComments then loads the default thread
     * instead of a single comment.
     */
    val hasTargetComment: Boolean get() = targetCommentId > -1L

    /**
     * For a real parent id this returns that comment's child count in the tree; otherwise it
     * returns the whole row count, including the ContentItem and pager rows.
     */
    @JvmOverloads
    fun getVisibleThreadItems(parentId: Long = -1L): Int
        = when (parentId > -1L) {
            true -> items.getChildrenCount(findCommentIndex(parentId))
            else -> items.size
        }

    /**
     * Takes the last loaded id from the thread's window and returns its flat row index; with no
     * window it searches for id -1L.
     */
    @JvmOverloads
    fun findLastCommentIndex(parentId: Long = -1L): Int
        = findCommentIndex(windows[parentId]?.lastCommentId ?: -1L)

    fun deleteComment(
        handler: SubscriptionHandler,
        comment: Comment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The index is looked up before the network call and passed to CommentDeleteAction, so
        // rows should not move while the delete is in flight.
        val index: Int = findCommentIndex(comment.id)

        if (index > -1) {
            Timber.d("Deleting Comment [${comment.id}] (Index $index)")
            val success = CommentDeleteAction(comment, this, index, handler, onSuccess)
            val error = CommentFetchCallback(4, onError as MNConsumer<Any?>)
            card.deleteComment(handler, comment, success, error)
            return
        }

        // A comment that is not loaded still counts as a success, so the caller's flow finishes.
        Timber.w("Comment to delete [${comment.id}] was not found.")
        MNCallback.safeInvoke(onSuccess)
    }

    /**
     * Only the root window is dropped here; windows of child threads stay in the map.
     */
    fun clearComments() {
        items.clear()
        items.add(ContentItem())
        windows.remove(-1L)
    }

    /**
     * The root id -1L is ignored. For a reply thread, its child rows and its window go together,
     * so a later fetch starts that thread from scratch.
     */
    fun collapseThread(parentId: Long) {
        if (parentId > -1L) {
            val parentIndex = findCommentIndex(parentId)
            if (parentIndex > -1) items.clearChildren(parentIndex)
            windows.remove(parentId)
        }
    }

    // region Draft Handling
    fun commitDraft(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNConsumer<Long>,
        onError: MNConsumer<CommandError>
    ) {
        // Editing an existing comment counts as not new; the flag and this object go to
        // CommentSubmitConsumer, and the draft is stamped with this post's id before committing.
        val isNew: Boolean = !draft.isEditing
        draft.postId = postId

        val success = CommentSubmitConsumer(this, isNew, handler, onError, onSuccess)
        draft.commit(handler, success, onError)
    }

    fun validateDraftMentions(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNAction,
        onValidate: MNConsumer<ArrayList<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Validating Draft At-Mentions...")
        // At-mentions are checked against the server only when the owning space is tagged
        // FLEX_SPACE; any other context succeeds at once.
        if (!card.owningSpaceTag.isAnyType(TagType.FLEX_SPACE)) {
            Timber.d("Network context; no validation required. Skipping...")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Member ids are taken from the mention anchors of the finalized draft content. Only a
        // non-empty list triggers a network check scoped to spaceId.
        val memberIds: List<Long> = MentionUtil.findMemberIdsFromMentionAnchors(draft.finalizeContent())
        if (memberIds.any()) {
            // ResultAction receives both onSuccess and onValidate, so the validation result can
            // reach either one.
            val fetchSuccess = ResultAction(3, onSuccess, onValidate as MNConsumer<Any?>)
            val fetchError = CommentFetchCallback(6, onError as MNConsumer<Any?>)
            NetworkPresenter.validateMemberIdsForMention(handler, spaceId, memberIds, fetchSuccess, fetchError)
            return
        }

        Timber.d("No at-mentions found. Skipping...")
        MNCallback.safeInvoke(onSuccess)
    }
    // endregion

    // region Comment Thread Fetching
    fun fetchComments(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // When comments are disabled, the method reports success without a request, as the other
        // fetch and paginate methods do.
        if (!commentsEnabled) {
            Timber.w("Comment fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // The list is reset before the request is sent, so old comments disappear even if the
        // fetch then fails.
        clearComments()

        if (hasTargetComment) {
            Timber.d("Fetching Targeted [ID: $targetCommentId] Comment Thread for Post $postId...")
            val success = MultiCallback(this, handler, onSuccess, onError)
            val error = CommentFetchCallback(10, onError as MNConsumer<Any?>)
            NetworkPresenter.getSingleComment(handler, postId, targetCommentId, true, success, error)
            return
        }

        Timber.d("Fetching Default Comment Thread for Post $postId...")
        // The two nulls after postId fill the cursor slots that paginateRootComments fills with
        // olderId and newerId, so this default load has no cursor.
        val success = DispatchConsumer(this, onSuccess, 29)
        val error = CommentFetchCallback(2, onError as MNConsumer<Any?>)
        NetworkPresenter.getComments(handler, postId, null, null, null, true, success, error)
    }

    fun fetchChildComments(
        handler: SubscriptionHandler,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Child comment fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Fetching children comments for parent thread $parentId")
        // This call does not clear the existing children. The null cursor slots match those that
        // paginateChildComments fills.
        val success = CourseworkDispatchConsumer(this, parentId, onSuccess, 2)
        val error = CommentFetchCallback(8, onError as MNConsumer<Any?>)
        NetworkPresenter.getChildrenComments(handler, postId, null, parentId, null, null, true, success, error)
    }
    // endregion

    // region Comment Thread Pagination
    fun paginateChildComments(
        handler: SubscriptionHandler,
        direction: PaginationDirection,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Child pagination fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Paginating [${direction.name}] Child Thread of Parent $parentId...")
        // Only one cursor is set per direction: PREVIOUS sends the first loaded id of the thread,
        // and NEXT sends the last. With no window, the value sent is -1L.
        val olderId: Long? = if (direction == PaginationDirection.PREVIOUS) firstIdOf(parentId) else null
        val newerId: Long? = if (direction == PaginationDirection.NEXT) lastIdOf(parentId) else null

        val success = ChildPageConsumer(2, parentId, this, direction, onSuccess)
        val error = CommentFetchCallback(3, onError as MNConsumer<Any?>)
        NetworkPresenter.getChildrenComments(handler, postId, null, parentId, olderId, newerId, true, success, error)
    }

    /**
     * A "more comments" row was tapped: loads the comments it stands for (in its thread, or at the
     * root) while the row shows busy, then redraws the list it is in. Errors are shown.
     */
    fun loadMoreComments(item: CommentPagerItem, component: CommentPagerComponent) {
        // The busy flag ignores repeat taps while a page is loading. The component itself is
        // passed as the subscription handler.
        if (component.model.isBusy) return
        component.model.markBusy()
        // After success, the whole adapter of the RecyclerView holding this row is refreshed; if
        // the row is not attached to one, the safe cast gives null and nothing is redrawn.
        val onSuccess = MNAction {
            component.model.markIdle()
            (component.rootView.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
        }
        val onError = MNConsumer<CommandError> { error ->
            component.model.markIdle()
            DialogUtil.showError(error)
        }
        if (item.hasParent) {
            paginateChildComments(component, item.direction, item.parentId, onSuccess, onError)
        } else {
            paginateRootComments(component, item.direction, onSuccess, onError)
        }
    }

    fun paginateRootComments(
        handler: SubscriptionHandler,
        direction: PaginationDirection,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Root pagination fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Paginating [${direction.name}] Root Thread...")
        // -1L is the windows key of the root thread, as in setRootComments and insertRootPage.
        val rootId = -1L
        val olderId: Long? = if (direction == PaginationDirection.PREVIOUS) firstIdOf(rootId) else null
        val newerId: Long? = if (direction == PaginationDirection.NEXT) lastIdOf(rootId) else null

        val success = RootPageConsumer(3, onSuccess, this, direction)
        val error = CommentFetchCallback(9, onError as MNConsumer<Any?>)
        NetworkPresenter.getComments(handler, postId, null, olderId, newerId, true, success, error)
    }
    // endregion

    // region Comment & Item Operations
    fun addReply(data: CommentData) {
        val parentId = data.replyToId
        // The one-item page keeps the thread's current count above and sets zero below, so
        // updateWindow shows nothing newer than this reply.
        val page = ListData<CommentData>().apply {
            items = listOf(data)
            this.totalCountBefore = beforeCount(parentId)
            this.totalCountAfter = 0
        }
        // A reply with a parent is appended after the last loaded reply of that parent; otherwise
        // it goes after the last root comment and its subtree.
        if (data.hasParent()) {
            insertChildPage(parentId, PaginationDirection.NEXT, page)
        } else {
            insertRootPage(page, PaginationDirection.NEXT)
        }

        card.notifyCommentAdded(data)
        // The parent row found by replyToId gets its reply count raised by one, if that row is
        // loaded.
        val replyIndex = findCommentIndex(parentId)
        if (replyIndex > -1) {
            val replyItem = items[replyIndex] as CommentItem
            replyItem.comment.replyCount++
        }

        // Clean up draft reply item if it exists
        val draftIndex = items.indexOfFirst { it is CommentReplyItem && !it.hasTargetComment }
        // Only the first reply box without a target comment is removed.
        if (draftIndex >= 0) {
            items.removeAt(draftIndex)
        }
    }

    /**
     * Rows are appended, not replaced, so this expects the list to have been reset by
     * clearComments. An empty page still updates the root window but adds no rows.
     */
    fun setRootComments(page: ListData<CommentData>) {
        updateWindow(-1L, PaginationDirection.NONE, page)
        if (!page.isEmpty) {
            if (beforeCount(-1L) > 0) {
                // Pager rows take 0 as their second argument at the root and 1 inside a thread,
                // throughout this class.
                val pagerItem = CommentPagerItem(-1L, 0, PaginationDirection.PREVIOUS, beforeCount(-1L))
                items.add(pagerItem)
            }

            page.items.forEach { commentData ->
                val comment = Comment.create(card, commentData)
                val parentIndex = items.add(CommentItem(comment))
                // Example: replyCount 7 with 2 latest replies gives a PREVIOUS pager for 5 older
                // replies, then the 2 replies, and a window whose count is 5.
                if (comment.hasMoreReplies) {
                    val pagerItem = CommentPagerItem(
                        comment.id,
                        1,
                        PaginationDirection.PREVIOUS,
                        comment.replyCount - comment.latestRepliesCount
                    )
                    items.addChild(parentIndex, pagerItem)
                }
                comment.latestReplies.forEach { child ->
                    items.addChild(parentIndex, CommentItem(child))
                }

                if (comment.latestRepliesCount > 0) {
                    windows[comment.id] = CommentWindow(
                        comment.latestReplies.first().id,
                        comment.latestReplies.last().id,
                        comment.replyCount - comment.latestRepliesCount
                    )
                }
            }

            if (afterCount(-1L) > 0) {
                val pagerItem = CommentPagerItem(-1L, 0, PaginationDirection.NEXT, afterCount(-1L))
                items.add(pagerItem)
            }
        }
    }

    /**
     * Finds the flat index for the new page. PREVIOUS inserts at the first loaded root comment,
     * which pushes it down. Otherwise the page goes after the last root comment and all its child
     * rows; for example, a last comment at row 5 with 3 children gives row 9.
     */
    fun insertRootPage(page: ListData<CommentData>, direction: PaginationDirection) {
        val parentId = -1L
        var parentIndex: Int = when (direction) {
            PaginationDirection.PREVIOUS -> findCommentIndex(firstIdOf(parentId))
            else -> {
                when {
                    // This count includes child CommentItems too, not only root rows.
                    items.count { it is CommentItem } > 0 -> {
                        val lastIndex = findCommentIndex(lastIdOf(parentId))
                        if (lastIndex > -1) lastIndex + 1 + items.getChildrenCount(lastIndex) else 0
                    }
                    lastIdOf(parentId) > -1L -> findCommentIndex(lastIdOf(parentId)) + 1
                    else -> items.size
                }
            }
        }

        page.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            // The index is moved past each inserted comment, pager and reply row, so the next
            // comment lands after this comment's whole subtree.
            val addedComment = items.insert(parentIndex++, CommentItem(comment))

            if (comment.hasMoreReplies) {
                val more = CommentPagerItem(comment.id, 1, PaginationDirection.PREVIOUS, comment.replyCount - comment.latestRepliesCount)
                items.addChild(addedComment, more)
                parentIndex++
            }

            comment.latestReplies.forEach { child ->
                items.addChild(addedComment, CommentItem(child))
                parentIndex++
            }

            if (comment.latestRepliesCount > 0) {
                windows[comment.id] = CommentWindow(
                    comment.latestReplies.first().id,
                    comment.latestReplies.last().id,
                    comment.replyCount - comment.latestRepliesCount
                )
            }
        }

        // The window is updated before the pager count is read, so the pager shows the page's own
        // totals.
        updateWindow(parentId, direction, page)
        updatePagerCount(pagerCountFor(direction, parentId), direction, parentId)
    }

    /**
     * The parent comment must already be loaded, since its row is read and cast without a check.
     * Its children are rebuilt in this order: older pager, comments, newer pager, then a reply box
     * for the parent.
     */
    fun replaceChildren(parentId: Long, page: ListData<CommentData>) {
        updateWindow(parentId, PaginationDirection.NONE, page)
        val parentIndex = findCommentIndex(parentId)
        val parentDetailComment = (items[parentIndex] as CommentItem).comment
        items.clearChildren(parentIndex)

        // Example: totalCountBefore 4, three comments and totalCountAfter 0 give pager(4), c1, c2,
        // c3 and the reply box.
        if (page.totalCountBefore > 0) {
            val pagerItem = CommentPagerItem(
                parentId,
                1,
                PaginationDirection.PREVIOUS,
                page.totalCountBefore
            )
            items.addChild(parentIndex, pagerItem)
        }

        page.items.forEach { commentData ->
            val child = Comment.create(card, commentData)
            items.addChild(parentIndex, CommentItem(child))
        }

        if (page.totalCountAfter > 0) {
            val pagerItem = CommentPagerItem(
                parentId,
                1,
                PaginationDirection.NEXT,
                page.totalCountAfter
            )
            items.addChild(parentIndex, pagerItem)
        }

        val draftCommentItem = CommentReplyItem(parentDetailComment)
        items.addChild(parentIndex, draftCommentItem)
    }

    fun insertChildPage(parentId: Long, direction: PaginationDirection, page: ListData<CommentData>) {
        val parentIndex = findCommentIndex(parentId)
        // Positions are among the parent's children. PREVIOUS inserts at the first loaded reply,
        // and NEXT inserts one past the last. A parent with no children starts at 0.
        var childIndex = when (direction) {
            PaginationDirection.PREVIOUS -> findCommentChildIndex(firstIdOf(parentId))
            else -> {
                when {
                    items.getChildrenCount(parentIndex) > 0 -> findCommentChildIndex(lastIdOf(parentId)) + 1
                    else -> 0
                }
            }
        }

        page.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            // The running index keeps the page's comments in their server order.
            items.insertChild(parentIndex, childIndex++, CommentItem(comment))
        }

        updateWindow(parentId, direction, page)
        updatePagerCount(pagerCountFor(direction, parentId), direction, parentId)
    }
    // endregion

    // region Thread Depth Utils
    private fun pagerCountFor(
        direction: PaginationDirection,
        parentId: Long
    ): Int
        = when (direction) {
            PaginationDirection.PREVIOUS -> beforeCount(parentId)
            PaginationDirection.NONE,
            PaginationDirection.NEXT     -> afterCount(parentId)
        }

    /**
     * These four readers fall back to -1L ids or zero counts when a thread has no window yet.
     */
    fun firstIdOf(parentId: Long): Long
        = windows[parentId]?.firstCommentId ?: -1L

    fun lastIdOf(parentId: Long): Long
        = windows[parentId]?.lastCommentId ?: -1L

    fun beforeCount(parentId: Long): Int
        = windows[parentId]?.commentsAbove ?: 0

    fun afterCount(parentId: Long): Int
        = windows[parentId]?.commentsBelow ?: 0
    // endregion

    // region Data Management
    private fun updateWindow(parentId: Long, direction: PaginationDirection, page: ListData<CommentData>) {
        // A missing window is created empty. NONE sets both ends, NEXT moves only the last id, and
        // PREVIOUS moves only the first. An empty page takes the id of a default CommentData.
        val window = windows.getOrPut(parentId) { CommentWindow(-1L, -1L, 0) }

        when (direction) {
            PaginationDirection.NONE -> {
                window.firstCommentId = page.firstOrDefault(CommentData()).id
                window.lastCommentId = page.lastOrDefault(CommentData()).id
            }
            PaginationDirection.NEXT -> window.lastCommentId = page.lastOrDefault(CommentData()).id
            PaginationDirection.PREVIOUS -> window.firstCommentId = page.firstOrDefault(CommentData()).id
        }

        // Both counts are always overwritten from the page and clamped at zero; for example,
        // totalCountBefore -1 is stored as 0.
        window.commentsAbove = max(0, page.totalCountBefore)
        window.commentsBelow = max(0, page.totalCountAfter)
    }

    private fun updatePagerCount(
        count: Int,
        direction: PaginationDirection,
        parentId: Long
    ) {
        // Only an existing pager matching both direction and parent is touched; none is created
        // here. A count of zero removes the row, which happens, for example, when a NEXT load
        // reports nothing after it.
        val pagerIndex = items.indexOfFirst { it is CommentPagerItem && it.direction == direction && it.parentId == parentId }

        if (pagerIndex >= 0) {
            when (count > 0) {
                true -> (items[pagerIndex] as CommentPagerItem).count = count
                else -> items.removeAt(pagerIndex)
            }
        }
    }

    /**
     * Searches every row, root and child alike, and returns -1 when the id is not loaded.
     */
    fun findCommentIndex(commentId: Long): Int
        = items.indexOfFirst { it is CommentItem && it.id == commentId }

    /**
     * The flat index is converted to a position among siblings, the form that insertChild expects.
     */
    fun findCommentChildIndex(commentId: Long): Int
        = items.convertToChildIndex(findCommentIndex(commentId = commentId))
    // endregion
}
