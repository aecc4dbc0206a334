package com.syrino.android.ui.components.recycler

/**
 * The outcome of loading a page into a component list: whether it was the first load, the way it
 * paged and how many items came.
 */
data class PaginationResult(
    val isInitialLoad: Boolean,
    val direction: ComponentAdapter.PaginationDirection,
    val count: Int,
)
