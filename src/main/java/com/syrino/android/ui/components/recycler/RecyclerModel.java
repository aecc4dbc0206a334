/*
 * Holds the settings and callbacks that a RecyclerView-based component reads, and most setters
 * return the model so calls can be chained. The adapter, the item decoration and the empty state
 * each have a dirty flag: the setter raises it and a matching markClean method lowers it, so a
 * reader can check the flag, apply the value and then clear it. The layout manager has no flag and
 * is created on first read. The signal methods take in events from the view, update the scroll and
 * badge state, and pass them on to whichever listener is set.
 */
package com.syrino.android.ui.components.recycler;

import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.component.HorizontalAlignment;
import com.syrino.android.ui.components.text.TextModel;
import com.syrino.android.ui.components.text.TextComponent;
import com.syrino.android.data.constants.ScrollDirection;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.VerticalAlignmentStyle;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import com.syrino.android.ui.views.StickyToastView;

/**
 * What a RecyclerComponent shows and how: its adapter, layout manager and item decoration (each
 * applied again only after it changed), the empty state, swipe to refresh, fading edges and the
 * floating badge; and the listeners for refresh, scrolling and badge taps.
 */
public class RecyclerModel extends BaseComponentModel<RecyclerModel>
{
    //region Adapter, layout and decoration
    @Nullable private RecyclerView.Adapter<?> adapter;
    /**
     * Starts false, so a model that never had an adapter set reports nothing to apply.
     */
    private boolean adapterDirty = false;
    @Nullable private RecyclerView.LayoutManager layoutManager;
    @Nullable private RecyclerView.ItemDecoration itemDecorator;
    private boolean itemDecoratorDirty = false;

    @Nullable
    public RecyclerView.Adapter<?> getAdapter() { return adapter; }

    /**
     * Raises the flag on every call, even when the same adapter or null is passed again, and the
     * flag stays up until markAdapterClean is called.
     */
    public RecyclerModel setAdapter(@Nullable RecyclerView.Adapter<?> adapter)
    {
        this.adapter = adapter;
        adapterDirty = true;
        return this;
    }

    public boolean getAdapterDirty() { return adapterDirty; }

    public void markAdapterClean() { adapterDirty = false; }

    /**
     * A missing adapter counts as empty, the same as one that reports zero items.
     */
    public boolean isAdapterEmpty() { return adapter == null || adapter.getItemCount() == 0; }

    /**
     * A vertical list unless set otherwise; made on first use.
     */
    public RecyclerView.LayoutManager getLayoutManager()
    {
        // The application context is used here, so the default manager does not depend on any one
        // screen. If null was passed to setLayoutManager earlier, the next read builds a new
        // vertical manager.
        if (layoutManager == null) layoutManager = new LinearLayoutManager(MBApplication.getContext());
        return layoutManager;
    }

    /**
     * Sets no dirty flag, unlike setAdapter and setItemDecorator.
     */
    public RecyclerModel setLayoutManager(RecyclerView.LayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
        return this;
    }

    @Nullable
    public RecyclerView.ItemDecoration getItemDecorator() { return itemDecorator; }

    /**
     * Like setAdapter, this raises its flag on every call, and null counts as a change.
     */
    public RecyclerModel setItemDecorator(@Nullable RecyclerView.ItemDecoration itemDecorator)
    {
        this.itemDecorator = itemDecorator;
        itemDecoratorDirty = true;
        return this;
    }

    public boolean getItemDecoratorDirty() { return itemDecoratorDirty; }

    public void markItemDecoratorClean() { itemDecoratorDirty = false; }

    public void notifyDataSetChanged()
    {
        // Does nothing until an adapter is set.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    //endregion

    //region Appearance
    @DrawableRes @Nullable private Integer backgroundResourceId;
    private boolean topEdgeEnabled = false;
    private boolean bottomEdgeEnabled = false;
    private boolean leftEdgeEnabled = false;
    private boolean rightEdgeEnabled = false;
    @DimenRes private int fadingEdgeLength = R.dimen.margin_default;
    /**
     * 0 for no fading edges, 1 for vertical, 2 for horizontal.
     */
    private int fadingEdgeStyle = 0;
    /**
     * By default the list allows over-scroll only when its content is larger than the view.
     */
    private int overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    private boolean enableNestedScrolling = true;

    @DrawableRes @Nullable
    public Integer getBackgroundResourceId() { return backgroundResourceId; }

    public boolean isTopEdgeEnabled() { return topEdgeEnabled; }

    public boolean isBottomEdgeEnabled() { return bottomEdgeEnabled; }

    public boolean isLeftEdgeEnabled() { return leftEdgeEnabled; }

    public boolean isRightEdgeEnabled() { return rightEdgeEnabled; }

    @DimenRes
    public int getFadingEdgeLength() { return fadingEdgeLength; }

    public int getFadingEdgeStyle() { return fadingEdgeStyle; }

    public int getOverScrollMode() { return overScrollMode; }

    public boolean getEnableNestedScrolling() { return enableNestedScrolling; }

    public RecyclerModel setEnableNestedScrolling(boolean enable)
    {
        enableNestedScrolling = enable;
        return this;
    }

    private com.syrino.android.app.models.dimensions.MNDimen height = com.syrino.android.app.models.dimensions.MNDimen.WRAP_CONTENT;

    /** The height of the list in its parent; it wraps its content unless set. */
    public com.syrino.android.app.models.dimensions.MNDimen getHeight() { return height; }

    public RecyclerModel setHeight(com.syrino.android.app.models.dimensions.MNDimen height)
    {
        this.height = height;
        // This goes through the base model's markDirty, so setMatchParentHeight and
        // setWrapContentHeight also mark the model dirty.
        markDirty();
        return this;
    }

    private com.syrino.android.app.models.dimensions.MNDimen minimumHeight = com.syrino.android.app.models.dimensions.MNDimen.ZERO;

    /** The least height of the list, however few items it holds (zero unless set). */
    public com.syrino.android.app.models.dimensions.MNDimen getMinimumHeight() { return minimumHeight; }

    /**
     * Unlike setHeight, this neither calls markDirty nor returns the model for chaining.
     */
    public void setMinimumHeight(com.syrino.android.app.models.dimensions.MNDimen minimumHeight)
    {
        this.minimumHeight = minimumHeight;
    }

    public RecyclerModel setMatchParentHeight()
    {
        return setHeight(com.syrino.android.app.models.dimensions.MNDimen.MATCH_PARENT);
    }

    public RecyclerModel setWrapContentHeight()
    {
        return setHeight(com.syrino.android.app.models.dimensions.MNDimen.WRAP_CONTENT);
    }
    //endregion

    //region Empty state
    private BaseComponent<?, ?> emptyStateComponent = new PlaceholderComponent();
    /**
     * Starts true, so the first check reports the default placeholder as waiting to be applied.
     */
    private boolean emptyStateDirty = true;
    private boolean emptyStateScrollable = false;
    private int emptyStateAlignment = VerticalAlignmentStyle.CENTER;
    private boolean automaticEmptyStateToggle = true;

    private MNString emptyStateText = MNString.EMPTY;

    public MNString getEmptyStateText() { return emptyStateText; }

    /**
     * Shows this text, centred, as the empty state.
     */
    public RecyclerModel setEmptyStateText(MNString text)
    {
        emptyStateText = text;
        TextModel textModel = new TextModel();
        textModel.setText(text);
        textModel.setHorizontalAnchor(HorizontalAlignment.CENTER);
        // Goes through setEmptyStateComponent, so the empty-state flag is raised. If a component
        // is later set directly, emptyStateText keeps the last text given here.
        return setEmptyStateComponent(new TextComponent(textModel));
    }

    public BaseComponent<?, ?> getEmptyStateComponent() { return emptyStateComponent; }

    public RecyclerModel setEmptyStateComponent(BaseComponent<?, ?> component)
    {
        emptyStateComponent = component;
        // The component is swapped without touching the alignment, the scrollable flag or the
        // text.
        emptyStateDirty = true;
        return this;
    }

    public boolean getEmptyStateDirty() { return emptyStateDirty; }

    public void markEmptyStateClean() { emptyStateDirty = false; }

    public boolean isEmptyStateScrollable() { return emptyStateScrollable; }

    /**
     * A VerticalAlignmentStyle value.
     */
    public int getEmptyStateAlignment() { return emptyStateAlignment; }

    /**
     * Moves the empty state to the top. No shown method sets it back to centred. The flag is
     * raised so the new alignment is applied again.
     */
    public RecyclerModel alignEmptyStateComponentToParentTop()
    {
        emptyStateAlignment = VerticalAlignmentStyle.TOP;
        emptyStateDirty = true;
        return this;
    }

    /**
     * False leaves showing the empty state to the owner.
     */
    public boolean getAutomaticEmptyStateToggle() { return automaticEmptyStateToggle; }
    //endregion

    //region Refresh
    private boolean swipeToRefreshEnabled = false;
    /**
     * How far, in pixels, a pull from the top must travel to refresh.
     */
    private int refreshYBoundary = 300;
    @Nullable private MNConsumer<RecyclerModel> onRefreshListener;

    public boolean isSwipeToRefreshEnabled() { return swipeToRefreshEnabled; }

    /**
     * Returns the same field as isSwipeToRefreshEnabled.
     */
    public boolean getSwipeToRefreshEnabled() { return swipeToRefreshEnabled; }

    /**
     * Passing false after setOnRefreshListener keeps the listener but turns the swipe off.
     */
    public RecyclerModel setSwipeToRefreshEnabled(boolean enabled)
    {
        swipeToRefreshEnabled = enabled;
        return this;
    }

    public int getRefreshYBoundary() { return refreshYBoundary; }

    @Nullable
    public MNConsumer<RecyclerModel> getOnRefreshListener() { return onRefreshListener; }

    /**
     * Also turns swipe to refresh on.
     */
    public RecyclerModel setOnRefreshListener(MNConsumer<RecyclerModel> listener)
    {
        onRefreshListener = listener;
        swipeToRefreshEnabled = true;
        return this;
    }

    public void signalOnRefresh()
    {
        // The listener runs whenever this is called, whatever swipeToRefreshEnabled is, and it
        // receives this model.
        if (onRefreshListener != null) onRefreshListener.accept(this);
    }
    //endregion

    //region Scrolling
    @Nullable private MNAction onScrollListener;
    @Nullable private MNConsumer<? super Integer> onStartScroll;
    @Nullable private MNAction onStopScroll;
    /**
     * Set by signalScrollStarted and cleared by the first non-zero scroll step or by a stop, so
     * onStartScroll fires at most once per drag.
     */
    private boolean scrollStarting = false;
    /**
     * Remembers that a drag has started, so a stop is reported only after a start.
     */
    private boolean scrolling = false;

    public RecyclerModel setOnScrollListener(MNAction listener)
    {
        onScrollListener = listener;
        return this;
    }

    @Nullable
    public MNConsumer<? super Integer> getOnStartScroll() { return onStartScroll; }

    /**
     * Runs when the user starts dragging the list, with the ScrollDirection of its first step.
     */
    public RecyclerModel setOnStartScroll(@Nullable MNConsumer<? super Integer> listener)
    {
        onStartScroll = listener;
        return this;
    }

    @Nullable
    public MNAction getOnStopScroll() { return onStopScroll; }

    /**
     * Runs when the list comes to rest after the user moved it.
     */
    public RecyclerModel setOnStopScroll(@Nullable MNAction listener)
    {
        onStopScroll = listener;
        return this;
    }

    /**
     * A drag began: the next scroll step is reported to onStartScroll.
     */
    public void signalScrollStarted()
    {
        scrollStarting = true;
        scrolling = true;
    }

    public void signalScrollStopped()
    {
        // A second stop, or a stop with no drag before it, returns here without running
        // onStopScroll.
        if (!scrolling) return;
        scrolling = false;
        scrollStarting = false;
        if (onStopScroll != null) onStopScroll.run();
    }

    /**
     * Example: after signalScrollStarted, a call with (0, 0) is ignored. A call with (0, 12) runs
     * onScrollListener and then passes the direction worked out from (0, 12) to onStartScroll. A
     * later call with (0, 5) runs only onScrollListener.
     */
    public void signalOnScroll(int dx, int dy)
    {
        // Steps that do not move the list are dropped before either listener runs, and they do not
        // use up the pending start.
        if (dx == 0 && dy == 0) return;
        if (onScrollListener != null) onScrollListener.run();
        if (scrollStarting)
        {
            // Cleared before onStartScroll runs, so the callback cannot get the start step a
            // second time.
            scrollStarting = false;
            if (onStartScroll != null) onStartScroll.accept(ScrollDirection.Companion.getDirectionFromDeltas(dx, dy));
        }
    }
    //endregion

    //region Floating badge
    private boolean shouldShowFloatingBadge = false;
    private MNString floatingBadgeText = MNString.EMPTY;
    private StickyToastView.Style floatingBadgeStyle = StickyToastView.Style.DEFAULT;
    @DrawableRes @Nullable private Integer floatingBadgeIconRes;
    private boolean showFloatingBadgeSpinner = false;
    @Nullable private MNAction onFloatingBadgeClicked;

    public boolean getShouldShowFloatingBadge() { return shouldShowFloatingBadge; }

    /**
     * The only badge setter that calls markDirty; title, style and click listener only store their
     * value.
     */
    public RecyclerModel setShouldShowFloatingBadge(boolean show)
    {
        shouldShowFloatingBadge = show;
        markDirty();
        return this;
    }

    public MNString getFloatingBadgeText() { return floatingBadgeText; }

    public RecyclerModel setFloatingBadgeTitle(@StringRes int title)
    {
        // The resource id is wrapped as an MNString and resolved later by whatever reads it.
        floatingBadgeText = MNString.fromStringRes(title);
        return this;
    }

    public StickyToastView.Style getFloatingBadgeStyle() { return floatingBadgeStyle; }

    public RecyclerModel setFloatingBadgeStyle(StickyToastView.Style style)
    {
        floatingBadgeStyle = style;
        return this;
    }

    @DrawableRes @Nullable
    public Integer getFloatingBadgeIconRes() { return floatingBadgeIconRes; }

    public boolean getShowFloatingBadgeSpinner() { return showFloatingBadgeSpinner; }

    public RecyclerModel setFloatingBadgeClickListener(MNAction listener)
    {
        onFloatingBadgeClicked = listener;
        return this;
    }

    /**
     * A tap on the badge hides it and runs the listener.
     */
    public void signalOnFloatingBadgeClicked()
    {
        // The badge is hidden before the listener runs, so the listener sees the flag already
        // cleared.
        shouldShowFloatingBadge = false;
        if (onFloatingBadgeClicked != null) onFloatingBadgeClicked.run();
    }

    /**
     * Only records that the badge is showing. Unlike setShouldShowFloatingBadge, it does not call
     * markDirty.
     */
    public void signalOnFloatingBadgeShown()
    {
        shouldShowFloatingBadge = true;
    }
    //endregion
}
