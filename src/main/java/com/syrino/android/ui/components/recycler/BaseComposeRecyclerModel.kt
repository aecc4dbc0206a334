package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The shared state of a Compose list component: the list's scroll state, how one item is drawn
 * and whether a pull to refresh is running.
 */
abstract class BaseComposeRecyclerModel<T : BaseComposeRecyclerModel<T>> : BaseComponentModel<T>() {

    val listState: LazyListState = LazyListState()

    /** Draws one item of the list; items are drawn by nothing when it is unset. */
    var itemContent: (@Composable (Any?) -> Unit)? = null

    /** Set while a pull to refresh runs; the refresh indicator shows it. */
    var isRefreshing: Boolean by mutableStateOf(false)

    /** Whether the list can be pulled to refresh at all. */
    open val canPullToRefresh: Boolean get() = false

    /** Reloads the list after the user pulled it; called with [isRefreshing] set. */
    abstract suspend fun refresh()
}
