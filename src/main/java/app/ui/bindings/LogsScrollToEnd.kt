/*
 * Jumps without animation to the index equal to the log count, then sets scrolledState true only
 * after the suspending scroll returns.
 */
package app.ui.bindings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

suspend fun LogsScrollToEnd(listState: LazyListState, 
    logsState: State<List<*>>, 
    scrolledState: MutableState<Boolean>) {
    listState.scrollToItem(logsState.value.size)
    scrolledState.value = true
}
