/*
 * Hosts a RecyclerView inside a swipe-refresh layout as a model-driven component, together with a
 * floating badge and a replaceable empty-state view. onInitializeLayout wires listeners that
 * forward refresh, scroll and badge events to the model's signal methods. onPopulateView applies
 * the background, decorations, edges and scrolling options. onRenderLayout sizes the root and
 * swaps the adapter and empty state only when the model marks them dirty, then clears those flags.
 * An observer registered on the current adapter recomputes empty-state visibility after each data
 * change, while fields keep badge and swipe state shared between callbacks.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.app.managers.AppUtil
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syrino.android.R
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.isScrolledToBottom
import com.syrino.android.extensions.isScrolledToTop
import com.syrino.android.extensions.scrollToBottom
import com.syrino.android.extensions.scrollToTop
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.recycler.MNRecyclerView
import kotlin.math.roundToInt

class RecyclerComponent(model: RecyclerModel) :
    BaseComponent<RecyclerComponent, RecyclerModel>(model) {
    // region State Variables
    private var isRecyclerReady: Boolean = false
    /**
     * Set on ACTION_DOWN and compared with swipeEndY on ACTION_UP in handleSwipeToRefresh; both
     * are in the RecyclerView's own pixel coordinates.
     */
    private var swipeStartY: Float = 0f
    private var swipeEndY: Float = 0f
    private val bindingDelegate = AutoComponentViewBinding<RecyclerComponent, ComponentRecyclerBinding>(
        this,
        ::getLayoutResource
    )
    /**
     * Registered only on the adapter that onRenderLayout installs, and unregistered before any
     * swap, so only one adapter drives the empty state; every notification type recomputes the
     * whole state instead of tracking item counts.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()

        private fun updateEmptyState() {
            // With automaticEmptyStateToggle off this always passes false, so any data change
            // hides both empty containers and shows the footer again, even if the empty state was
            // shown another way.
            toggleEmptyState(model.isAdapterEmpty && model.automaticEmptyStateToggle)
        }
    }
    /**
     * Resolved on the first downward badge animation and added to the badge height so the badge
     * slides down by its own height plus this margin.
     */
    private val floatingBadgeBottomMargin by lazy {
        viewContext.resources.getDimensionPixelSize(R.dimen.default_margin_extra_large)
    }
    /**
     * True while the badge sits at translationY 0, and false after it has been translated down;
     * starts true to match the badge's initial position.
     */
    private var isFloatingBadgeHidden = true
    // endregion

    // region LifeCycle
    override fun getLayoutResource(): Int = R.layout.component_recycler

    val recycler: MNRecyclerView
        get() = with(binding) { recyclerView }

    /**
     * Returns false before the layout is initialised instead of reaching into the binding.
     */
    val isRecyclerRefreshing: Boolean
        get() = isLayoutInitialized && binding.swipeRefresh.isRefreshing

    val isScrolledToBottom: Boolean
        get() = isLayoutInitialized && recycler.isScrolledToBottom()

    val isScrolledToTop: Boolean
        get() = isLayoutInitialized && recycler.isScrolledToTop()

    internal val binding: ComponentRecyclerBinding by bindingDelegate

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // Each attach resets a stale spinner and re-reads the enabled flag, since detach forces it
        // off.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled
    }

    override fun onComponentViewDetached() {
        // Stops the spinner and disables the gesture before the base detach runs, so no refresh
        // can start while detached.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.isEnabled = false
        super.onComponentViewDetached()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View) {
        with(binding) {
            // The layout's own pull gesture and the manual check in handleSwipeToRefresh both end
            // in the same model.signalOnRefresh call.
            swipeRefresh.setOnRefreshListener {
                model.signalOnRefresh()
            }
            with(recyclerView) {
                // Removes previously added scroll listeners so repeated initialisation does not
                // stack duplicates; this also drops any listener added to this RecyclerView
                // elsewhere.
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                        // SCROLL_STATE_SETTLING signals nothing, so a fling reports its stop only
                        // once it reaches idle.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) model.signalScrollStarted()
                        else if (newState == RecyclerView.SCROLL_STATE_IDLE) model.signalScrollStopped()
                    }

                    override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
                        model.signalOnScroll(dx, dy)

                        // Only deltas beyond 10 px change the badge, and the flag stops the
                        // animation restarting on every event; e.g. dy 12 with the flag true moves
                        // a 40 px badge with a 32 px margin down by 72 px, a later dy 5 does
                        // nothing, and dy -15 returns it to 0.
                        if (model.shouldShowFloatingBadge) {
                            when {
                                dy > 10 && isFloatingBadgeHidden -> {
                                    isFloatingBadgeHidden = false
                                    floatingBadge.animate()
                                        .translationY(
                                            (
                                                    floatingBadge.height +
                                                            floatingBadgeBottomMargin
                                                    ).toFloat()
                                        )
                                        .start()
                                }

                                dy < -10 && !isFloatingBadgeHidden -> {
                                    isFloatingBadgeHidden = true
                                    floatingBadge.animate()
                                        .translationY(0f)
                                        .start()
                                }
                            }
                        }
                    }
                })

                // The listener returns handleSwipeToRefresh's result, so only a qualifying
                // ACTION_UP is consumed and every other event reaches normal RecyclerView
                // handling.
                setOnTouchListener { view, event ->
                    handleSwipeToRefresh(view, event)
                }

                ((itemAnimator as? SimpleItemAnimator)?.apply {
                    // Turning off change animations makes item updates rebind in place instead of
                    // cross-fading between old and new holders.
                    supportsChangeAnimations = false
                })
            }

            floatingBadge.setOnClickListener {
                model.signalOnFloatingBadgeClicked()
            }
        }
    }

    override fun onPopulateView() {
        with(binding) {
            root.apply {
                // A null resource id clears the background rather than leaving the previous one in
                // place.
                model.backgroundResourceId?.also { setBackgroundResource(it) }
                    ?: run { background = null }
            }

            with(recyclerView) {
                // When dirty, removes decorations from index 0 until none remain, then adds the
                // model's single decorator if present; clearing the flag stops it being re-added
                // on every populate.
                if (model.itemDecoratorDirty) {
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    model.itemDecorator?.also { addItemDecoration(it) }
                    model.markItemDecoratorClean()
                }

                setBottomEdgeEnabled(model.isBottomEdgeEnabled)
                setLeftEdgeEnabled(model.isLeftEdgeEnabled)
                setRightEdgeEnabled(model.isRightEdgeEnabled)
                setTopEdgeEnabled(model.isTopEdgeEnabled)

                setFadingEdgeLength(resolveDimen(model.fadingEdgeLength))
                overScrollMode = model.overScrollMode
                isNestedScrollingEnabled = model.enableNestedScrolling
            }
            swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled

            model.notifyDataSetChanged()

            floatingBadge.toggleVisibilityWithAction(model.shouldShowFloatingBadge) {
                this@RecyclerComponent.model.signalOnFloatingBadgeShown()
            }
        }
    }

    override fun onRenderLayout() {
        // The list takes the height its model asks for (wrap content unless set).
        rootView?.let { root ->
            root.layoutParams?.let { params ->
                params.height = model.height.get(root.context)
                // Assigning layoutParams back is what requests a new layout pass; mutating the
                // height on the existing object alone would not.
                root.layoutParams = params
            }
            root.minimumHeight = model.minimumHeight.get(root.context)
        }
        with(binding.recyclerView) {
            if (model.adapterDirty) {
                // Unregistering first keeps the old adapter from calling the observer and toggling
                // the empty state after it has been replaced.
                adapter?.unregisterAdapterDataObserver(adapterObserver)
                adapter = model.adapter
                adapter?.registerAdapterDataObserver(adapterObserver)
                model.markAdapterClean()
            }
            // 0 disables both fading edges, 1 keeps only vertical and 2 only horizontal; any other
            // value leaves the previous flags as they were.
            when (model.fadingEdgeStyle) {
                0 -> {
                    isHorizontalFadingEdgeEnabled = false
                    isVerticalFadingEdgeEnabled = false
                }

                1 -> {
                    isHorizontalFadingEdgeEnabled = false
                    isVerticalFadingEdgeEnabled = true
                }

                2 -> {
                    isHorizontalFadingEdgeEnabled = true
                    isVerticalFadingEdgeEnabled = false
                }
            }
            // Assigned on every render, not gated by a dirty flag like the adapter.
            layoutManager = model.layoutManager

            if (model.emptyStateDirty) {
                // Both containers are cleared so switching between scrollable and fixed modes
                // leaves no stale empty view in the other one.
                binding.emptyStateContainer.removeAllViews()
                binding.scrollableEmptyStateContainer.removeAllViews()
                val parentContainer = if (model.isEmptyStateScrollable) {
                    binding.scrollableEmptyStateContainer
                } else {
                    binding.emptyStateContainer
                }

                parentContainer.addView(
                    model.emptyStateComponent.createView(inflater)
                        .also {
                            it.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = VerticalAlignmentStyle.mapStyleToGravity(model.emptyStateAlignment)
                            }
                        }
                )

                // Keep the empty state clear of the adapter's header and footer once they are rendered
                val innerAdapter = model.adapter
                // Header and footer heights exist only after they render, so padding is applied in
                // their callbacks: a 120 px header gives the container 120 px top padding.
                if (innerAdapter is LegacyComponentAdapter<*>) {
                    innerAdapter.header.setOnRenderComplete { header ->
                        header.rootView?.also { parentContainer.alterPadding(top = it.height) }
                    }
                    innerAdapter.footer.setOnRenderComplete { footer ->
                        footer.rootView?.also { parentContainer.alterPadding(bottom = it.height) }
                    }
                } else if (innerAdapter is ComponentAdapter<*>) {
                    innerAdapter.header.setOnRenderComplete { header ->
                        header.rootView?.also { parentContainer.alterPadding(top = it.height) }
                    }
                    innerAdapter.footer.setOnRenderComplete { footer ->
                        footer.rootView?.also { parentContainer.alterPadding(bottom = it.height) }
                    }
                }
                // Rendered only after the view is attached and the padding callbacks are
                // registered, then the dirty flag is cleared so later renders skip this block.
                model.emptyStateComponent.renderAndPopulate()
                model.markEmptyStateClean()
            }
        }
    }

    @Suppress("unused")
    fun scrollToBottom() {
        if (isLayoutInitialized) {
            recycler.scrollToBottom()
        }
    }

    @Suppress("unused")
    fun scrollToPosition(position: Int) {
        if (isLayoutInitialized) {
            recycler.scrollToPosition(position)
        }
    }

    @Suppress("unused")
    fun scrollToTop() {
        if (isLayoutInitialized) {
            recycler.scrollToTop()
        }
    }

    /** Hides the soft keyboard (such as a search field's) while the list is in use. */
    fun hideKeyboard() {
        if (isLayoutInitialized) AppUtil.hideKeyboard(recycler)
    }

    fun toggleRecyclerRefreshing(isRefreshing: Boolean) {
        if (isLayoutInitialized) {
            // Changes only the spinner state; the SwipeRefreshLayout refresh listener is not
            // called for a programmatic change.
            binding.swipeRefresh.isRefreshing = isRefreshing
        }
    }

    @Suppress("unused")
    fun toggleTouchIntercept(enable: Boolean) {
        // enable true lets parents intercept touches again; false asks them not to.
        recycler.requestDisallowInterceptTouchEvent(!enable)
    }
    // endregion

    // region Private Methods
    fun applyEmptyStatePaddings() {
        // Chooses the same container onRenderLayout used, so padding lands on the one holding the
        // empty view.
        val viewGroup = (
                when {
                    model.isEmptyStateScrollable -> binding.scrollableEmptyStateContainer
                    else -> binding.emptyStateContainer
                }
                )

        // Synchronous counterpart of the render callbacks, using current header and footer
        // heights; a header or footer without a rootView leaves that padding unchanged.
        when (val adapter = model.adapter) {
            is LegacyComponentAdapter<*> -> {
                adapter.header.rootView?.also { viewGroup.alterPadding(top = it.height) }
                adapter.footer.rootView?.also { viewGroup.alterPadding(bottom = it.height) }
            }

            is ComponentAdapter<*> -> {
                adapter.header.rootView?.also { viewGroup.alterPadding(top = it.height) }
                adapter.footer.rootView?.also { viewGroup.alterPadding(bottom = it.height) }
            }
        }
    }

    fun applySunkEdges(animateSecond: Boolean = false, animateEnd: Boolean = false) {
        // Returns early when the model has no adapter.
        model.adapter ?: return
        if (isLayoutInitialized) {
            AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
            // Applies the edges now and once more from the view's message queue, so they are
            // re-applied after work already queued, such as a pending layout, has run.
            recycler.post {
                AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
            }
        }
    }

    /**
     * Manual pull detection: with refreshYBoundary 100, down at y 200 and up at y 350 gives 150,
     * which with the list at its top signals a refresh and returns true; up at 280 gives 80 and
     * returns false, and upward swipes are negative and never trigger.
     */
    private fun MNRecyclerView.handleSwipeToRefresh(view: View?, event: MotionEvent): Boolean {
        if (model.isSwipeToRefreshEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    swipeStartY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    swipeEndY = event.y
                    val totalDiff = (swipeEndY - swipeStartY).roundToInt()
                    if (totalDiff > model.refreshYBoundary && isScrolledToTop) {
                        model.signalOnRefresh()
                        return true
                    }
                }
            }
        }
        // All other events, and any event while swipe-to-refresh is disabled, report not handled.
        return false
    }

    /**
     * Shows the fixed or the scrollable empty state container and hides the adapter footer while the empty state is shown
     */
    private fun toggleEmptyState(show: Boolean) {
        // When show is true exactly one container becomes visible depending on
        // isEmptyStateScrollable; when false both are hidden and the adapter footer is shown
        // again.
        binding.emptyStateContainer.visible(show && !model.isEmptyStateScrollable)
        binding.scrollContainer.visible(show && model.isEmptyStateScrollable)
        (model.adapter as? LegacyComponentAdapter<*>)?.toggleFooterVisibility(!show)
        (model.adapter as? ComponentAdapter<*>)?.toggleFooterVisibility(!show)
    }
    // endregion

    companion object
}
