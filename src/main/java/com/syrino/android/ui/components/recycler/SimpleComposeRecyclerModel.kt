package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A fixed list of items for a [SimpleComposeRecyclerComponent], with optional header and footer
 * items, and the content shown instead of the list while it loads or after it failed. A set
 * [onRefresh] makes the list pullable to refresh.
 */
class SimpleComposeRecyclerModel(
    items: List<*> = emptyList<Any?>(),
) : BaseComposeRecyclerModel<SimpleComposeRecyclerModel>() {

    var items: List<*> by mutableStateOf(items)

    var listLoadingState: SimpleListLoadingState by mutableStateOf(SimpleListLoadingState.Success)

    var header: ((LazyListScope) -> Unit)? = null

    var footer: ((LazyListScope) -> Unit)? = null

    var loadingContent: (@Composable BoxScope.() -> Unit)? = null

    var errorContent: (@Composable BoxScope.() -> Unit)? = null

    /** Reloads the items; the list is pullable to refresh only when it is set. */
    var onRefresh: (suspend () -> Unit)? = null

    override val canPullToRefresh: Boolean get() = onRefresh != null

    override suspend fun refresh() {
        onRefresh?.invoke()
    }
}
