/*
 * Builds the navigation drawer's scrolling list from a NavigationDrawerState, with rows added in a
 * fixed order: an optional pinned green-room row, then global features, collections and links,
 * then optional quick-create rows, then feed and media-library links, then two more links that
 * depend on flags. Each flag or nullable field in the state decides whether its rows appear at
 * all. Clicks go back through handlers and navigation actions taken from the same state.
 */
package drawer.compose

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_PADDING
import com.syrino.android.features.drawer.components.collections.solmeBexCollectionItems
import com.syrino.android.features.drawer.components.collections.solmeBexItem
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.components.quickcreate.quickCreateItems
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.quickLinkItem

@Suppress("LongMethod")
@Composable
internal fun DrawerScaffoldContent(
    listState: LazyListState,
    drawerState: NavigationDrawerState,
    scaffoldPadding: PaddingValues
) {
    // The cast throws if the theme's extraLarge shape is not a CornerBasedShape. The copy keeps
    // the theme's top corners and makes the bottom two square, and the same shape is used for both
    // the background and the clip.
    val shape = (MNTheme.shapes.extraLarge as CornerBasedShape).copy(
        bottomStart = ZeroCornerSize,
        bottomEnd = ZeroCornerSize
    )
    // Modifier order matters here: the background and clip cover the full size, and
    // scaffoldPadding comes after them. So the padded margin still shows the fill colour, and only
    // the rows are inset.
    LazyColumn(
        modifier =
        Modifier
            .fillMaxSize()
            .background(
                color = MNTheme.colors.fill,
                shape = shape
            )
            .clip(shape)
            .padding(scaffoldPadding),
        state = listState,
        contentPadding = DRAWER_CONTENT_PADDING
    ) {
        // The list keeps its first row in view when rows come in above it: the collections and
        // features, filled in after the fixed rows, would push a list that showed its top down to its
        // end. This empty row (in the top padding) stays first, so the list stays at its top.
        item(key = "top") {}
        // When greenRoomState is null, no pinned row is added and the global features come right
        // after the top row.
        drawerState.greenRoomState?.let {
            solmeBexItem(
                mightyGreenRoom = it,
                isPinned = true
            )
        }
        globalFeatureItems(drawerState.globalFeatures)
        solmeBexCollectionItems(drawerState.solmeBexCollections)
        linkItems(drawerState.linkItems)
        // When quick-create is off, no quick-create rows appear. When it is on, the chosen item
        // type picks which of the state's two click handlers runs.
        if (drawerState.isQuickCreateEnabled) {
            quickCreateItems {
                when (it) {
                    QuickCreateItemType.Collection -> {
                        drawerState.quickCreateCollectionClickHandler.invoke()
                    }

                    QuickCreateItemType.SolmeBex -> {
                        drawerState.quickCreateSolmeBexClickHandler.invoke()
                    }
                }
            }
        }
        // The feed and media-library links have no flag, so they appear on every render. Their
        // test tags let UI tests find them.
        quickLinkItem(
            title = MNString.fromStringRes(R.string.drawer_link_feed_title),
            action = drawerState.toNavigationLinkAction(NavigationDestination.Post),
            modifier = Modifier.semantics { testTag = DrawerUI.FEED_LINK }
        )
        quickLinkItem(
            title = MNString.fromStringRes(R.string.drawer_link_mediaLibrary_title),
            action = drawerState.toNavigationLinkAction(NavigationDestination.MediaLibrary),
            modifier = Modifier.semantics { testTag = DrawerUI.MEDIA_LIBRARY_LINK }
        )
        if (drawerState.isNetworkSettingsEnabled) {
            quickLinkItem(
                title = Network.current().groupManagementTitle,
                action = drawerState.toNavigationLinkAction(NavigationDestination.GroupManagement),
                modifier = Modifier.semantics { testTag = DrawerUI.PEOPLE_SETTINGS_LINK }
            )
        }
        if (drawerState.isGoLiveNetworkEnabled) {
            quickLinkItem(
                title = MNString.fromStringRes(R.string.drawer_quickLinkItem_go_live_title),
                action = drawerState.toNavigationLinkAction(NavigationDestination.Live),
                modifier = Modifier.semantics { testTag = DrawerUI.GO_LIVE_LINK }
            )
        }
    }
}
