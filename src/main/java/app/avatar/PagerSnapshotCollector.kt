/*
 * Calls onSettled with each page the pager comes to rest on, ignoring the value present when
 * collection starts.
 */
package app.avatar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

suspend fun pagerSnapshotCollector(pagerState: PagerState, onSettled: (Int) -> Unit) {
    snapshotFlow {
        // This is null while a scroll runs, so only idle pages reach onSettled.
        pagerState.settledPage.takeIf { !pagerState.isScrollInProgress }
    }
        .drop(1)
        .collect { settledPage ->
            settledPage?.let(onSettled)
        }
}
