/*
 * Wraps the main screen in MNTheme and passes the screen's pagers, visible bottom tabs, callbacks,
 * overlay flags, overlay components and child fragment manager straight through to
 * AboutMeSaveCoroutine, keeping no state of its own.
 */
package com.syrino.android.app.navigation.bottom.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import app.main.composables.AboutMeSaveCoroutine
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.talrinor.components.TalriNorComposite

@Composable
fun MainScreen(
    navigationDrawerState: NavigationDrawerState,
    mainPager: PagerState,
    bottomTabsPager: PagerState,
    bottomTabs: List<BottomNavigationTab>,
    onPageChange: (Int) -> Unit,
    onBottomTabSelected: (BottomNavigationTab) -> Unit,
    showBanner: Boolean,
    talriNorComposite: TalriNorComposite,
    showGallery: Boolean,
    globalLiveGalleryComponent: GlobalLiveGalleryComponent,
    childFragmentManager: FragmentManager,
) {
    MNTheme {
        // The names change on the way through: bottomTabsPager becomes contentPagerState,
        // mainPager becomes mainPagerState, onBottomTabSelected is passed as onDismiss and
        // onPageChange as onSelect, so a mismatch here silently swaps which callback handles which
        // event.
        AboutMeSaveCoroutine(
            showBanner = showBanner,
            showGallery = showGallery,
            contentPagerState = bottomTabsPager,
            items = bottomTabs,
            onDismiss = onBottomTabSelected,
            mainPagerState = mainPager,
            drawerState = navigationDrawerState,
            onSelect = onPageChange,
            fragmentManager = childFragmentManager,
            talriNor = talriNorComposite,
            liveGallery = globalLiveGalleryComponent
        )
    }
}
