/*
 * Shows the post detail in a RecyclerView, reading the count and each row's item from
 * fragment.postDetail. Each item's class picks a view type; onCreateViewHolder builds the matching
 * component and wraps it in a ComponentViewHolder, and onBindViewHolder fills that component's
 * model from the item and the fragment. The post content row uses the one binder chosen at
 * construction for fragment.postCard, while comment, pager and reply rows use fixed comment
 * components. Every comment bind restarts a coroutine that passes this adapter to
 * fragment.observeCommentUpdates. The reply, edit and delete methods at the end change postDetail
 * or reload it, then notify the adapter so rows are bound again.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.data.json.CommentData
import com.syrino.android.app.callbacks.MNAction
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.extensions.inflater
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.utils.HtmlDrivenContent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.WeakHashMap

class PostDetailAdapter(
    val fragment: PostDetailFragment
) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Chosen once in init for fragment.postCard; every content row is created and populated by it,
     * even if postDetail.card later differs.
     */
    val binder: ComponentBinder<FeedCard, BaseComponent<*, *>>

    /**
     * Holds one observer job per comment component so a rebind can cancel the old one; weak keys
     * let an entry disappear once the component is no longer referenced elsewhere.
     */
    private val commentObservers = WeakHashMap<CommentComponent, Job>()

    init {
        val binderGroup = ComponentBinderGroup<FeedCard>()
        FeedBinder.registerPostBinders(fragment, binderGroup)
        // The !! throws when no registered binder accepts postCard, so the adapter cannot be built
        // for a card type without a binder.
        binder = binderGroup.findBinder(fragment.postCard)!!
    }

    /**
     * Read live from postDetail on every call, so changes there show only after one of the notify
     * calls below.
     */
    override fun getItemCount(): Int = fragment.postDetail.detailItemsCount

    /**
     * These numbers must match the branches of onCreateViewHolder: 0 content, 1 comment, 2 pager,
     * 3 reply. Any other item gets -1 and ends as an UnimplementedComponent row.
     */
    override fun getItemViewType(position: Int) =
        when (fragment.postDetail.get(position)) {
            is ContentItem -> 0
            is CommentItem -> 1
            is CommentPagerItem -> 2
            is CommentReplyItem -> 3
            else -> -1
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every branch keeps the same order: build the model and component, create the view with
        // the parent's inflater, then wrap the component in a holder.
        when (viewType) {
            0 -> {
                val component = binder.createComponent()
                val model = component.model
                // The model is tested against several types in turn, and a model matching more
                // than one gets each setup. A loaded web view window unlocks swiping through
                // toggleSwipeLockState(false).
                when (model) {
                    is PostCardCompositeModel<*, *> -> {
                        model.setCardModelAsPostCard(fragment.postCard)
                        // Routes the content row's comment action to onCreateClicked, the same
                        // handler that the comment rows' reply icon and reply link use.
                        model.onCommentClick = fragment.commentActionDispatcher::onCreateClicked
                    }
                }
                (model as? HtmlDrivenContent)?.onWebViewWindowLoaded = MNAction { fragment.toggleSwipeLockState(false) }
                (model as? BaseCardModel<*, *>)?.apply {
                    feedHost = fragment
                }
                component.createView(parent.inflater, parent)
                return component.wrapInVH<ComponentViewHolder<*>>()
            }
            1 -> {
                val model = CommentModel()
                // The theme is taken from postCard here and set again on each bind from
                // postDetail.card.
                model.setThemeContext(fragment.postCard.contextTheme)
                val component = CommentComponent(model)
                component.createView(parent.inflater, parent)
                return component.wrapInVH<ComponentViewHolder<*>>()
            }
            2 -> {
                val model = CommentPagerModel()
                val component = CommentPagerComponent(model)
                component.createView(parent.inflater, parent)
                return component.wrapInVH<ComponentViewHolder<*>>()
            }
            3 -> {
                val model = CommentReplyModel()
                val component = CommentReplyComponent(model)
                component.createView(parent.inflater, parent)
                return component.wrapInVH<ComponentViewHolder<*>>()
            }
            else -> {
                val component = UnimplementedComponent.create()
                component.createView(parent.inflater, parent)
                return component.wrapInVH<ComponentViewHolder<*>>()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder returns only ComponentViewHolder instances.
        val comp = holder as ComponentViewHolder<*>

        when (val item = fragment.postDetail.get(position)) {
            is ContentItem -> {
                // The content row is populated from postDetail.card, not from the postCard that
                // was used to create it.
                binder.populateComponent(comp.component, fragment.postDetail.card)
                (comp.component as? PostCardComposite<*, *, *>)?.updateReactAndCommentCapabilities()
                comp.component.renderAndPopulate()
            }
            is CommentItem -> {
                val component = comp.component as CommentComponent
                // Each bind cancels this component's previous observer and launches a new one. It
                // is scoped to the component's lifecycle, not to the bound position.
                commentObservers[component]?.cancel()
                commentObservers[component] = component.lifecycleScope.launch {
                    fragment.observeCommentUpdates(component, this@PostDetailAdapter)
                }
                val model = component.model
                // This second lookup of the same position succeeds in the cast because the when
                // has already matched CommentItem.
                val item = fragment.postDetail.get(position) as CommentItem
                model.comment = item.comment
                model.setThemeContext(fragment.postDetail.card.contextTheme)

                val itemCommentId = model.comment.id
                // Only the comment whose id equals scrollToCommentId is highlighted; every other
                // bind turns the highlight off, so a recycled view does not keep an earlier row's
                // highlight.
                model.toggleHighlight(itemCommentId == fragment.scrollToCommentId)

                model.setOnAttributionClickListener(fragment.commentActionDispatcher::onAttributionClicked)
                model.setOnReactIconClickListener(fragment.commentActionDispatcher::onLikeIconClicked)
                model.setOnReplyIconClickListener(fragment.commentActionDispatcher::onCreateClicked)
                model.setOnReplyClickListener(fragment.commentActionDispatcher::onCreateClicked)
                model.setOnMediaClickListener(fragment.commentActionDispatcher::onMediaClicked)
                model.setOnOptionsClickListener(fragment.commentActionDispatcher::onOptionsClicked)

                model.setOnActionBarClickHandler(fragment.touchHandler)
                // Unlike the other rows, comment rows call no renderAndPopulate here; they only
                // mark the model dirty.
                model.markDirty()
            }
            is CommentPagerItem -> {
                val component = comp.component as CommentPagerComponent
                val item = fragment.postDetail.get(position) as CommentPagerItem
                val model = component.model

                model.style = fragment.postDetail.card.contrastStyle
                model.setThemeContext(fragment.postDetail.card.contextTheme)
                model.count = item.count
                model.depth = item.depth
                model.direction = item.direction

                // Each bind sets a new handler that captures this bind's item and component, so
                // loadMoreComments receives the pager item the row shows now.
                model.setOnClickHandler { _ ->
                    fragment.postDetail.loadMoreComments(item, component)
                }

                component.renderAndPopulate()
            }
            is CommentReplyItem -> {
                val component = comp.component as CommentReplyComponent
                val item = fragment.postDetail.get(position) as CommentReplyItem
                val model = component.model

                model.setThemeContext(fragment.postDetail.card.contextTheme)
                model.style = fragment.postDetail.card.contrastStyle
                model.setCurrentUserAvatar()
                model.depth = item.depth
                model.text = item.buildText()

                model.setOnClickHandler { _ ->
                    fragment.onPostCardClicked()
                }

                component.renderAndPopulate()
            }
            else -> {
                // An unknown item logs its class name and still renders the placeholder component
                // made for view type -1.
                Timber.w("Unknown Item Type: " + fragment.postDetail.get(position).javaClass.canonicalName)
                comp.component.renderAndPopulate()
            }
        }
    }

    /** A reply created to the comment that [component] shows is added under it. */
    fun createReplyComment(data: CommentData, component: CommentComponent) {
        // Example: a reply with replyToId 42 is added only through the component showing comment
        // 42; calls through any other component return here. The whole list is then refreshed, as
        // no insert position is known.
        if (data.replyToId != component.model.comment.id) return
        fragment.postDetail.addReply(data)
        notifyDataSetChanged()
    }

    /** An edited comment that this list shows is redrawn with its new text. */
    fun updateReplyComment(data: CommentData) {
        // An index of -1 means the comment is not listed, and an item at the index that is not a
        // CommentItem is also skipped. Otherwise the comment is rebuilt from postCard and the
        // data, and only that row is rebound.
        val index = fragment.postDetail.findCommentIndex(data.id)
        val item = if (index > -1) fragment.postDetail.get(index) as? CommentItem else null
        if (item != null) {
            item.comment = Comment.create(fragment.postCard, data)
            notifyItemChanged(index)
        }
    }

    /** When the deleted comment is the one [component] shows, the comments are loaded again. */
    fun deleteCommentComponent(commentId: Long, component: CommentComponent) {
        // Nothing happens unless the id matches the shown comment; a match reloads the comments
        // instead of removing a single row.
        if (commentId == component.model.comment.id) fragment.refreshComments()
    }
}
