package com.syrino.android.features.feed.shared

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.utils.DialogUtil
import feed.lambdas.FeedCompositeAction

/**
 * A feed on screen: the cards of a feed instance in a list, each drawn by the feed binders,
 * loading further pages as the user scrolls, with pull-to-refresh and an empty state. Cards the
 * instance adds, removes or refreshes while shown are redrawn at once.
 */
class FeedComposite(model: FeedModel) : BaseCompositeComponent<FeedComposite, FeedModel>(model) {

    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /** The list itself (callers also know it as recycler and host). */
    val recycler: RecyclerComponent get() = recyclerComponent
    val host: RecyclerComponent get() = recyclerComponent

    lateinit var componentAdapter: ComponentAdapter<FeedCard>
        private set

    private val onInstanceChanged = MNAction { componentAdapter.notifyDataSetChanged() }

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        recyclerComponent.createView(layoutInflater)
        model.loadScope = lifecycleScope
        componentAdapter = ComponentAdapter.create(lifecycleScope, model.feedInstance, viewContext)
        FeedBinder.registerAllBinders(model.feedHost, componentAdapter.componentBinders)

        recyclerComponent.model.apply {
            setAdapter(componentAdapter)
            setLayoutManager(LinearLayoutManager(viewContext))
            setSwipeToRefreshEnabled(true)
            setOnRefreshListener(MNConsumer {
                componentAdapter.forceRefresh(FeedCompositeAction(this@FeedComposite, 0), MNConsumer { error ->
                    recyclerComponent.toggleRecyclerRefreshing(false)
                    DialogUtil.showError(error)
                })
            })
            setOnScrollListener(MNAction {
                model.signalOnScrolledFromTop(recyclerComponent.recycler.computeVerticalScrollOffset())
            })
        }
        model.feedInstance.addChangeListener(onInstanceChanged)
        addComponent(recyclerComponent)
    }

    override fun onPopulateView() {
        refreshEmptyState()
        recyclerComponent.renderAndPopulate()
    }

    /** Puts the model's empty-state component (and its alignment) into the list. */
    fun refreshEmptyState() {
        val empty = model.emptyStateComponent ?: return
        recyclerComponent.model.setEmptyStateComponent(empty)
        if (model.emptyStateAlignment == com.syrino.android.data.constants.VerticalAlignmentStyle.TOP) {
            recyclerComponent.model.alignEmptyStateComponentToParentTop()
        }
        recyclerComponent.model.markDirty()
    }

    fun hideFloatingBadge() {
        recyclerComponent.model.setShouldShowFloatingBadge(false)
        recyclerComponent.model.markDirty()
    }

    fun canScrollVertically(direction: Int): Boolean = recyclerComponent.recycler.canScrollVertically(direction)

    fun scrollToTop() {
        recyclerComponent.scrollToTop()
    }

    /** Stops following the feed instance (the screen is gone). */
    fun detachFromFeed() {
        model.feedInstance.removeChangeListener(onInstanceChanged)
    }
}
