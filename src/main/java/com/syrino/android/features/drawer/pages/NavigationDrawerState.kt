package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import drawer.compose.NavigationDestination
import kotlinx.coroutines.flow.StateFlow

/**
 * What the navigation drawer shows, observed by its composables: the network header, the pinned
 * green room, the global features, the collections of flex spaces, the custom links, the
 * quick-create rows and the fixed links. The [NavigationDrawerViewModel] fills it in and handles
 * its taps.
 */
@Stable
class NavigationDrawerState internal constructor(private val viewModel: NavigationDrawerViewModel) {
    var networkName: MNString by mutableStateOf(MNString.EMPTY)
        internal set
    var networkAvatarUrl: MNString by mutableStateOf(MNString.EMPTY)
        internal set
    var networkBannerUrl: MNString by mutableStateOf(MNString.EMPTY)
        internal set
    var isBannerEnabled: Boolean by mutableStateOf(false)
        internal set
    var isNetworkSwitchEnabled: Boolean by mutableStateOf(true)
        internal set
    var switchNetworkIndicatorCount: Int by mutableStateOf(0)
        internal set

    var greenRoomState: SolmeBexItemState? by mutableStateOf(null)
        internal set
    var globalFeatures: List<GlobalFeatureState> by mutableStateOf(emptyList())
        internal set
    var solmeBexCollections: List<SolmeBexCollectionState> by mutableStateOf(emptyList())
        internal set
    var linkItems: List<LinkItemState> by mutableStateOf(emptyList())
        internal set

    var isQuickCreateEnabled: Boolean by mutableStateOf(false)
        internal set
    var isNetworkSettingsEnabled: Boolean by mutableStateOf(false)
        internal set
    var isGoLiveNetworkEnabled: Boolean by mutableStateOf(false)
        internal set

    val quickCreateCollectionClickHandler: () -> Unit = { viewModel.onQuickCreateCollection() }

    val quickCreateSolmeBexClickHandler: () -> Unit = { viewModel.onQuickCreateSolmeBex() }

    /** The header's network name (or banner): the network's details (drawer action 3). */
    val networkDetailsClickHandler: () -> Unit = drawer.compose.NavigationDrawerAction(viewModel, 3)

    /** The header's switch button: the network switcher (drawer action 13). */
    val switchNetworkClickHandler: () -> Unit = drawer.compose.NavigationDrawerAction(viewModel, 13)

    /**
     * What the drawer's host still has to do (null for nothing).
     */
    val sideEffect: StateFlow<SideEffect?> get() = viewModel.sideEffect

    /**
     * The tap action of a fixed link.
     */
    fun toNavigationLinkAction(destination: NavigationDestination): () -> Unit = {
        viewModel.onNavigationLink(destination)
    }
}
