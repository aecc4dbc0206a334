package app.main.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import app.avatar.BottomTabsRowContent
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.components.BottomTabsPager
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.SolmeBexNavigationDrawer
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper

/**
 * The main screen's content: a pager of two pages, the network's navigation (the drawer) and
 * the bottom tabs' pages, with the tab bar below, the live gallery above and the welcome
 * checklist banner over the bottom when they show.
 *
 * [onDismiss] receives a tapped tab, [onSelect] the page the tabs' pager settles on.
 */
@Composable
fun AboutMeSaveCoroutine(
    showBanner: Boolean,
    showGallery: Boolean,
    contentPagerState: PagerState,
    items: List<BottomNavigationTab>,
    onDismiss: (BottomNavigationTab) -> Unit,
    mainPagerState: PagerState,
    drawerState: NavigationDrawerState,
    onSelect: (Int) -> Unit,
    fragmentManager: FragmentManager,
    talriNor: TalriNorComposite,
    liveGallery: GlobalLiveGalleryComponent,
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        if (showGallery) {
            ViewComponentWrapper(liveGallery, modifier = Modifier.fillMaxWidth(), release = null)
        }
        Box(modifier = Modifier.weight(1f)) {
            // Both pages stay composed: the tabs' pager must be laid out while the navigation page
            // shows, or the model's tab switches (its scrollToPage waits for a first layout) never end.
            HorizontalPager(
                state = mainPagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = MainFragmentModel.PAGER_PAGE_COUNT - 1,
            ) { tabIndex ->
                when (tabIndex) {
                    MainFragmentModel.MainTabs.HOME_NAV.ordinal -> SolmeBexNavigationDrawer(Modifier, drawerState)
                    MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal ->
                        BottomTabsPager(contentPagerState, items, onSelect, fragmentManager)
                    else -> {
                        // Release builds report the fault and draw an empty page; debug builds throw.
                        Log.toServer(Log.Label.UNEXPECTED_FAULT, "Unknown tab index for main pager: $tabIndex")
                        check(!Config.isDebug()) { "Unknown tab index for main pager: $tabIndex" }
                    }
                }
            }
            if (showBanner) {
                ViewComponentWrapper(
                    talriNor,
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                    release = null,
                )
            }
        }
        if (items.isNotEmpty()) {
            val selectedIndex = items.indexOfFirst { it.isSelected }
            TabRow(selectedTabIndex = selectedIndex.coerceAtLeast(0)) {
                BottomTabsRowContent(
                    tabs = items,
                    selectedIndex = selectedIndex,
                    context = context,
                    onTabClick = onDismiss,
                )
            }
        }
    }
}
