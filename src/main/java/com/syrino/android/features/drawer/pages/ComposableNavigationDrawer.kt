package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.models.utils.UrlUtil
import drawer.compose.DrawerHeaderRow
import drawer.compose.DrawerScaffoldContent
import drawer.compose.QuickLinkItem

/**
 * The navigation drawer: the network header row over the scrolling list of spaces, features and
 * links.
 */
@Composable
fun SolmeBexNavigationDrawer(modifier: Modifier = Modifier, state: NavigationDrawerState) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MNTheme.colors.fillHeaderTheme)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
            verticalAlignment = Alignment.CenterVertically,
            content = DrawerHeaderRow(state),
        )
        NavigationDrawerContent(state)
    }
}

/**
 * The drawer's list, and the handling of the side effects the drawer itself carries out: closing
 * the drawer, opening a custom link and showing the network's details.
 */
@Composable
fun NavigationDrawerContent(state: NavigationDrawerState) {
    val listState = rememberLazyListState()
    DrawerScaffoldContent(listState, state, PaddingValues())

    val sideEffect by state.sideEffect.collectAsState()
    LaunchedEffect(sideEffect) {
        when (val effect = sideEffect) {
            is SideEffect.CloseTheDrawer -> {
                SwitcherPageFragment.requestCloseDrawer()
                effect.onClosed()
            }
            is SideEffect.ShowCustomLink -> {
                UrlUtil.handleUrl(effect.url)
                effect.onComplete()
            }
            is SideEffect.ShowNetworkDetailsDialog -> {
                FragmentNavigator.showFragment(AboutNetworkFragment.create(false, false))
                effect.onDismiss()
            }
            // Going live and the main-screen effects are the host's to carry out.
            else -> Unit
        }
    }
}

/**
 * Adds one of the drawer's fixed links.
 */
fun LazyListScope.quickLinkItem(title: MNString, action: () -> Unit, modifier: Modifier = Modifier) {
    item(content = QuickLinkItem(modifier, action, title))
}
