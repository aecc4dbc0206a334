package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.User
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.drawer.pages.SideEffect as DrawerSideEffect
import drawer.compose.NavigationDestination
import drawer.compose.NavigationDrawerAction
import drawer.compose.SolmeBexIndicatorSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import timber.log.Timber

/**
 * Drives the navigation drawer: builds its [drawerState] from the current network and user
 * (refreshed with the spaces' activity indicators), carries out its taps by sending navigation
 * commands, and holds the [sideEffect] its host has to act on.
 */
class NavigationDrawerViewModel @JvmOverloads constructor(
    private val userProvider: () -> User = { User.current() },
    private val networkProvider: () -> Network = { Network.current() },
    val solmeBexSource: SpaceRepository<SolmeBex> = SolmeBex,
    val indicatorsSource: IndicatorsRepository = IndicatorsRepository,
    private val navigationBus: NavigationBus = MBApplication.navigationBus,
) : ViewModel() {

    /**
     * Side effects meant for the main screen rather than the drawer.
     */
    sealed class SideEffect : DrawerSideEffect() {
        /** Show the profile tab. */
        object NavigateToProfileTab : SideEffect()

        /** The user's information changed: redraw the tabs. */
        object ReloadUserInformation : SideEffect()
    }

    @Suppress("PropertyName")
    val _sideEffect = MutableStateFlow<DrawerSideEffect?>(null)

    val sideEffect: MutableStateFlow<DrawerSideEffect?>
        get() = _sideEffect

    val drawerState = NavigationDrawerState(this)

    /**
     * Collections stay folded or unfolded as the user left them across reloads.
     */
    private val expandedByCollection = mutableMapOf<Long, MutableState<Boolean>>()

    /**
     * The network's collections, in their order.
     */
    val solmeBexCollections: List<SolmeBexCollection>
        get() = networkProvider().solmeBexCollections

    /**
     * Rebuilds everything the drawer shows, then fills in the spaces' activity indicators.
     */
    fun refresh() {
        val network = networkProvider()
        val user = userProvider()
        drawerState.networkName = MNString.fromString(network.name)
        drawerState.networkAvatarUrl = network.avatarUrl
        drawerState.networkBannerUrl = network.brandBannerOnHeaderUrl
        drawerState.isBannerEnabled = network.brandBannerOnHeaderUrl != MNString.EMPTY
        drawerState.greenRoomState = if (network.isHost) network.greenRoomData?.let { toItemState(it, null) } else null
        drawerState.globalFeatures = network.features
            .filter { it.isEnabled }
            .sortedBy { it.position }
            .map { feature ->
                GlobalFeatureState(feature.id.value, feature.name, R.drawable.ic_drawer, isSelected = false) {
                    navigate(NavigateToSpace(network.id, selectedFeature = feature.toOwnableSpaceFeature()))
                    onActionCompleted()
                }
            }
        drawerState.linkItems = network.customLinks.map { link ->
            LinkItemState(link.id, MNString.fromString(link.title)) {
                _sideEffect.value = DrawerSideEffect.ShowCustomLink(link.url) { _sideEffect.value = null }
            }
        }
        drawerState.isQuickCreateEnabled = network.canCreateSpace(SpaceType.FLEX_SPACE)
        drawerState.isNetworkSettingsEnabled = user.isHostOf(network)
        drawerState.isGoLiveNetworkEnabled = network.canCurrentUserGoLive
        populateCollections(solmeBexCollections, emptyMap())
        viewModelScope.launch(block = SolmeBexIndicatorSync(this))
        // The network's collections are fetched the first time the drawer finds none; it lists them once they are there.
        if (network.solmeBexCollections.isEmpty()) {
            network.fetchSolmeBexCollections(FragmentNavigator.subscriptionHandler, MNAction { send(NavigationDrawerAction.CollectionsUpdated) }, MNConsumer { })
        }
    }

    /**
     * Lists the collections, each space marked with its activity indicator (by space id).
     */
    fun populateCollections(collections: List<SolmeBexCollection>, indicators: Map<Long, Indicators>) {
        drawerState.solmeBexCollections = collections
            .sortedBy { it.position }
            .map { collection ->
                SolmeBexCollectionState(
                    id = collection.id,
                    name = MNString.fromString(collection.name),
                    position = collection.position,
                    items = collection.mideTec.map { toItemState(it, indicators[it.id]) },
                    overflowItems = listOf(
                        SolmeBexCollectionOverflowItem.SeeMore(MNString.fromStringRes(R.string.see_more)) {
                            navigate(NavigateToSolmeBexCollection(collection.id))
                            onActionCompleted()
                        }
                    ),
                    isExpanded = expandedByCollection.getOrPut(collection.id) { mutableStateOf(true) },
                )
            }
    }

    /** The space whose screen was resumed last, shown as selected (-1 while none is). */
    private var resumedSolmeBexId = -1L

    /** A space's screen came up: the drawer marks that space as the selected one. */
    fun onSolmeBexResumed(spaceId: Long) {
        resumedSolmeBexId = spaceId
        refresh()
    }

    /** A collection's screen came up: no single space is selected in the drawer then. */
    fun onCollectionResumed(collectionId: Long) {
        resumedSolmeBexId = -1L
        refresh()
    }

    /**
     * A screen of one of the network's own features ([feature], such as its member list) came up:
     * no single space is selected in the drawer then.
     */
    fun onGlobalFeatureResumed(feature: OwnableSpaceFeature) {
        Timber.d("Global feature %s resumed", feature)
        resumedSolmeBexId = -1L
        refresh()
    }

    private fun toItemState(space: SolmeBexTinyData, indicator: Indicators?) = SolmeBexItemState(
        id = space.id,
        name = MNString.fromString(space.name),
        avatarUrl = space.avatarUrl,
        position = space.position,
        isSelected = space.id == resumedSolmeBexId,
        activityIndicatorState = indicator,
        onClick = {
            navigate(NavigateToSpace(space.id))
            onActionCompleted()
        },
    )

    fun navigate(command: NavigationCommand) {
        navigationBus.send(command, viewModelScope)
    }

    fun execute(command: NavigationCommand) = navigate(command)

    fun send(action: NavigationDrawerAction) {
        when (action) {
            NavigationDrawerAction.CollectionsUpdated -> populateCollections(solmeBexCollections, emptyMap()).also {
                viewModelScope.launch(block = SolmeBexIndicatorSync(this))
            }
        }
    }

    /**
     * A drawer action is done: the drawer closes.
     */
    fun onActionCompleted() {
        _sideEffect.value = DrawerSideEffect.CloseTheDrawer { _sideEffect.value = null }
    }

    internal fun onQuickCreateCollection() {
        navigate(NavigateToCreateCollection({ send(NavigationDrawerAction.CollectionsUpdated) }))
        onActionCompleted()
    }

    internal fun onQuickCreateSolmeBex() {
        drawer.compose.NavigationDrawerAction(this, 1).invoke()
    }

    internal fun onNavigationLink(destination: NavigationDestination) {
        val network = networkProvider()
        when (destination) {
            NavigationDestination.Post -> {
                navigate(NavigateToFeed(network.id))
                onActionCompleted()
            }
            NavigationDestination.MediaLibrary -> {
                navigate(NavigateToFeed(network.id, MEDIA_CONTENT_KEY))
                onActionCompleted()
            }
            // Tag 5 opens the network settings, tag 7 the go-live flow.
            NavigationDestination.GroupManagement -> drawer.compose.NavigationDrawerAction(this, 5).invoke()
            NavigationDestination.Live -> drawer.compose.NavigationDrawerAction(this, 7).invoke()
        }
    }

    /**
     * Makes the view model with the given sources (the user and network providers, the space and
     * indicator repositories, the navigation bus).
     */
    class Factory(
        private val userProvider: () -> User,
        private val networkProvider: () -> Network,
        private val solmeBexSource: SpaceRepository<SolmeBex>,
        private val indicatorsSource: IndicatorsRepository,
        private val navigationBus: NavigationBus,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NavigationDrawerViewModel(userProvider, networkProvider, solmeBexSource, indicatorsSource, navigationBus) as T
    }

    private companion object {
        const val MEDIA_CONTENT_KEY = "media"
    }
}
