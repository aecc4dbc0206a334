package com.syrino.android.app.navigation.bottom.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectIndexed

/**
 * The pages of the bottom tabs: one page per tab, each holding the tab's container fragment.
 * Pages change only through the tabs (no swiping); [onPageChanged] receives the page the pager
 * settles on.
 */
@Composable
fun BottomTabsPager(
    pagerState: PagerState,
    bottomTabs: List<BottomNavigationTab>,
    onPageChanged: (Int) -> Unit,
    fragmentManager: FragmentManager,
) {
    LaunchedEffect(pagerState) {
        // The first page is where the pager starts, not a change: its tab is selected when none is.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collectIndexed { index, page ->
                if (index > 0) onPageChanged(page)
                else if (bottomTabs.none { it.isSelected }) bottomTabs[page].notifyTabSelected(deselectedTab = bottomTabs[page])
            }
    }

    HorizontalPager(
        state = pagerState,
        userScrollEnabled = false,
        beyondViewportPageCount = bottomTabs.size,
        key = { page -> bottomTabs[page].tabId },
    ) { page ->
        tabContent(bottomTabs[page], fragmentManager)
    }
}

/**
 * A tab's page: a view with the tab's id into which its container fragment goes.
 */
@Composable
fun tabContent(tab: BottomNavigationTab, fragmentManager: FragmentManager) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            FragmentContainerView(context).apply {
                id = tab.tabId
                // A container kept by the fragment manager (after a configuration change, or back
                // from a screen that covered the main fragment) is reattached to the new view: added
                // to this view, it waits for it instead of failing while the pager composes.
                if (fragmentManager.findFragmentById(tab.tabId) == null) {
                    fragmentManager.beginTransaction().add(this, tab.fragmentCreator(), null).commit()
                } else {
                    fragmentManager.onContainerAvailable(this)
                }
            }
        },
    )
}
