package com.syrino.android.ui.components.recycler

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.StickyToastView

/**
 * What a RecyclerComponent shows and how: its adapter, layout manager and item decoration (each
 * applied again only after it changed), the empty state, swipe to refresh, fading edges and the
 * floating badge; and the listeners for refresh, scrolling and badge taps.
 */
class RecyclerModel : BaseComponentModel<RecyclerModel>() {

    //region Adapter, layout and decoration
    var adapter: RecyclerView.Adapter<*>? = null
        private set
    var adapterDirty = false
        private set
    /**
     * A vertical list unless set otherwise; made on first use.
     */
    var layoutManager: RecyclerView.LayoutManager? = null
        get() = field ?: LinearLayoutManager(MBApplication.getContext()).also { field = it }
        private set
    var itemDecorator: RecyclerView.ItemDecoration? = null
        private set
    var itemDecoratorDirty = false
        private set

    val isAdapterEmpty: Boolean
        get() = (adapter?.itemCount ?: 0) == 0

    fun setAdapter(adapter: RecyclerView.Adapter<*>?): RecyclerModel = apply {
        this.adapter = adapter
        adapterDirty = true
    }

    fun markAdapterClean() {
        adapterDirty = false
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager): RecyclerModel = apply {
        this.layoutManager = layoutManager
    }

    fun setItemDecorator(decorator: RecyclerView.ItemDecoration?): RecyclerModel = apply {
        itemDecorator = decorator
        itemDecoratorDirty = true
    }

    fun markItemDecoratorClean() {
        itemDecoratorDirty = false
    }

    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }
    //endregion

    //region Appearance
    @DrawableRes var backgroundResourceId: Int? = null
    var isTopEdgeEnabled = false
    var isBottomEdgeEnabled = false
    var isLeftEdgeEnabled = false
    var isRightEdgeEnabled = false
    @DimenRes var fadingEdgeLength: Int = R.dimen.margin_default
    /**
     * 0 for no fading edges, 1 for vertical, 2 for horizontal.
     */
    var fadingEdgeStyle: Int = 0
    var overScrollMode: Int = View.OVER_SCROLL_IF_CONTENT_SCROLLS
    var enableNestedScrolling = true
        private set

    fun setEnableNestedScrolling(enable: Boolean): RecyclerModel = apply { enableNestedScrolling = enable }
    //endregion

    //region Empty state
    var emptyStateComponent: BaseComponent<*, *> = PlaceholderComponent()
        private set
    var emptyStateDirty = true
        private set
    var isEmptyStateScrollable = false
    /**
     * A VerticalAlignmentStyle value.
     */
    var emptyStateAlignment: Int = VerticalAlignmentStyle.CENTER
        private set
    /**
     * False leaves showing the empty state to the owner.
     */
    var automaticEmptyStateToggle = true

    fun setEmptyStateComponent(component: BaseComponent<*, *>): RecyclerModel = apply {
        emptyStateComponent = component
        emptyStateDirty = true
    }

    fun alignEmptyStateComponentToParentTop(): RecyclerModel = apply {
        emptyStateAlignment = VerticalAlignmentStyle.TOP
        emptyStateDirty = true
    }

    fun markEmptyStateClean() {
        emptyStateDirty = false
    }
    //endregion

    //region Refresh
    var isSwipeToRefreshEnabled = false
        private set
    /**
     * How far, in pixels, a pull from the top must travel to refresh when the swipe layout is not
     * the one handling it.
     */
    var refreshYBoundary: Int = 300
    private var onRefreshListener: MNConsumer<RecyclerModel>? = null

    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel = apply { isSwipeToRefreshEnabled = enabled }

    fun setOnRefreshListener(listener: MNConsumer<RecyclerModel>): RecyclerModel = apply {
        onRefreshListener = listener
        isSwipeToRefreshEnabled = true
    }

    fun signalOnRefresh() {
        onRefreshListener?.accept(this)
    }
    //endregion

    //region Scrolling
    private var onScrollListener: MNAction? = null
    private var onStartScroll: MNAction? = null
    private var lastOffsetFromTop = 0

    fun setOnScrollListener(listener: MNAction): RecyclerModel = apply { onScrollListener = listener }

    /**
     * Runs when the list starts moving away from its top.
     */
    fun setOnStartScroll(listener: MNAction): RecyclerModel = apply { onStartScroll = listener }

    fun signalOnScroll(dx: Int, dy: Int) {
        if (dx != 0 || dy != 0) onScrollListener?.run()
    }

    fun signalOnScrollFromTop(offset: Int) {
        if (lastOffsetFromTop == 0 && offset != 0) onStartScroll?.run()
        lastOffsetFromTop = offset
    }
    //endregion

    //region Floating badge
    var shouldShowFloatingBadge = false
        private set
    var floatingBadgeTitle: MNString = MNString.EMPTY
        private set
    var floatingBadgeStyle: StickyToastView.Style = StickyToastView.Style.DEFAULT
        private set
    private var onFloatingBadgeClicked: MNAction? = null

    fun setShouldShowFloatingBadge(show: Boolean): RecyclerModel = apply {
        shouldShowFloatingBadge = show
        markDirty()
    }

    fun setFloatingBadgeTitle(@StringRes title: Int): RecyclerModel = apply { floatingBadgeTitle = MNString.fromStringRes(title) }

    fun setFloatingBadgeStyle(style: StickyToastView.Style): RecyclerModel = apply { floatingBadgeStyle = style }

    fun setFloatingBadgeClickListener(listener: MNAction): RecyclerModel = apply { onFloatingBadgeClicked = listener }

    /**
     * A tap on the badge hides it and runs the listener.
     */
    fun signalOnFloatingBadgeClicked() {
        shouldShowFloatingBadge = false
        onFloatingBadgeClicked?.run()
    }

    fun signalOnFloatingBadgeShown() {
        shouldShowFloatingBadge = true
    }
    //endregion
}
