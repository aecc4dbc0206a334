package com.syrino.android.features.course.components

import androidx.recyclerview.widget.LinearLayoutManager
import app.course.toc.TableOfContentsAdapter
import app.dispatch10.MultiCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A course's table of contents: a list whose rows are an optional custom header, an optional
 * progress card and the item rows. The rows are bound by [itemConsumer] (set by the
 * [TableOfContentsDriver]); the list can be refreshed by swiping when the model allows it.
 */
class TableOfContentsComposite(
    model: TableOfContentsModel = TableOfContentsModel()
) : BaseCompositeComponent<TableOfContentsComposite, TableOfContentsModel>(model) {

    /** A component shown above everything else in the list, if any. */
    var recyclerHeader: BaseComponent<*, *>? = null

    /** The card with the member's progress through the course, shown when the model asks for it. */
    val progressCardHeader: ProgressButtonComponent = ProgressButtonComponent(ProgressButtonModel())

    /** Binds an item row to the item at the given position. */
    var itemConsumer: MNBiConsumer<Any?, Any?>? = null

    private val adapter = TableOfContentsAdapter(this)
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() {
        recyclerComponent.model
            .setLayoutManager(LinearLayoutManager(viewContext))
            .setSwipeToRefreshEnabled(model.swipeToRefreshEnabled)
            .setAdapter(adapter)
        addComponent(recyclerComponent)
    }

    override fun onPopulateView() {}

    override fun onRenderLayout() {
        if (model.forceHeightRecalculation && recyclerComponent.isLayoutInitialized) {
            model.forceHeightRecalculation = false
            recyclerComponent.recycler.requestLayout()
        }
    }

    fun hasRecyclerHeader(): Boolean = recyclerHeader != null

    /** The rows before the first item row. */
    private val headerCount: Int
        get() = (if (hasRecyclerHeader()) 1 else 0) + (if (model.showCurrentProgress) 1 else 0)

    /**
     * Whether the list can scroll further down (direction > 0) or up (direction < 0). False before
     * the list has a view.
     */
    fun canScroll(direction: Int): Boolean =
        recyclerComponent.isLayoutInitialized && recyclerComponent.recycler.canScrollVertically(direction)

    /** Runs [listener] with this composite each time the list is refreshed. */
    fun setOnRefreshListener(listener: MNConsumer<TableOfContentsComposite>): TableOfContentsComposite {
        @Suppress("UNCHECKED_CAST")
        recyclerComponent.model.setOnRefreshListener(MultiCallback(listener as MNConsumer<Any?>, this))
        return this
    }

    fun signalOnRefresh() {
        recyclerComponent.model.signalOnRefresh()
    }

    /** Rebinds every row from the current data. */
    fun populateData() {
        adapter.notifyDataSetChanged()
        if (model.isBusy) {
            model.markIdle()
        }
        if (recyclerComponent.isLayoutInitialized) {
            recyclerComponent.toggleRecyclerRefreshing(false)
        }
    }

    /**
     * Shows a section being expanded or collapsed: its children's rows are inserted or removed and
     * the section's own row (just before them) is rebound.
     */
    fun notifyChanges(result: CourseContent.AnimationResult) {
        val first = result.positionRange.first + headerCount
        val count = result.positionRange.last - result.positionRange.first + 1
        if (result.isAddition) {
            model.itemCount += count
            adapter.notifyItemRangeInserted(first, count)
        } else {
            model.itemCount -= count
            adapter.notifyItemRangeRemoved(first, count)
        }
        if (first - 1 >= headerCount) {
            adapter.notifyItemChanged(first - 1)
        }
    }
}
