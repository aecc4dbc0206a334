/*
 * Animates the list to the index equal to the log count, skipping the scroll when no logs exist.
 */
package app.ui.bindings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

suspend fun LogsAnimateScrollToEnd(listState: LazyListState, 
    logsState: State<List<*>>) {
    if(logsState.value.isNotEmpty()) {
        listState.animateScrollToItem(logsState.value.size)
    }
}
