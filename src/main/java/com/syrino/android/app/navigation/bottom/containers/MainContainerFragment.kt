package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.extensions.isCurrentNetwork
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions4.SpaceNavigationConsumer
import app.callbacks.EventCallback
import app.dispatch6.CallbackDispatcher
import app.feed.actions.FragmentDeferredAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The main tab's container: the network's feed, features and spaces, and the screens opened
 * from them. It carries out the navigation commands sent on the navigation bus (those that open
 * another tab's screen aside).
 */
@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment() {

    private val commandHandler = SolmeBexCommandHandler(this)

    /**
     * The network's feed.
     */
    val globalFeed: MBFragment by lazy { GlobalFeedFragment.create() }

    /**
     * A spinner that opens the network's first screen; once it shows, the app may ask for a store
     * review (CallbackDispatcher kind 11).
     */
    override val initialFragment: InitialFragment
        get() = InitialFragment(
            fragment = PlaceholderFragment.createWithSpinner(onLoad = { showNetworkRoot { CallbackDispatcher(this, 11)(false) } }),
            skipOnBack = true,
        )

    /**
     * The commands are taken off the bus while the app shows, also while a screen covers the main
     * fragment (the handler brings it back).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            requireActivity().repeatOnLifecycle(Lifecycle.State.STARTED) {
                MBApplication.navigationBus.subscribe().collect { command -> commandHandler(command) }
            }
        }
    }

    /**
     * Opens a space on a feature (its first one unless given), joining through the invite or
     * referral token when there is one. A space already showing switches feature in place.
     */
    fun launchSpace(
        spaceId: Long,
        targetFeatureType: OwnableSpaceFeature? = null,
        spacePageCommentId: Long? = null,
        eventPageCommentId: Long? = null,
        referralToken: String? = null,
        inviteToken: String? = null,
        eventListType: String? = null,
        memberListType: SpaceMembersFragment.MemberListType? = null,
        contentType: String? = null,
        onSuccess: () -> Unit = {},
        onError: (CommandError) -> Unit = {},
    ) {
        SolmeBex.getOrFetch(
            this,
            spaceId,
            inviteToken,
            referralToken,
            MNConsumer { space ->
                val feature = targetFeatureType
                    ?: space.features.firstOrNull()?.toOwnableSpaceFeature()
                    ?: OwnableSpaceFeature.FEED
                SpaceNavigationConsumer(
                    onSuccess,
                    onError,
                    this,
                    feature,
                    contentType,
                    eventListType,
                    memberListType,
                    spacePageCommentId,
                    eventPageCommentId,
                ).accept(space)
            },
            MNConsumer { error -> onError(error) },
        )
    }

    /**
     * launchSpace as the start flows call it: the space on [selectedFeature] (its first one when
     * null); [onNavigationComplete] runs once it shows, [dispatchToTap] gets the failure.
     */
    fun launchSpace(
        spaceId: Long,
        selectedFeature: OwnableSpaceFeature? = null,
        onNavigationComplete: () -> Unit,
        dispatchToTap: (CommandError) -> Any?,
    ) = launchSpace(
        spaceId = spaceId,
        targetFeatureType = selectedFeature,
        onSuccess = onNavigationComplete,
        onError = { error -> dispatchToTap(error) },
    )

    /**
     * navigateToFeature as the start flows call it: [feature] of the network, then
     * [onNavigationComplete].
     */
    fun navigateToFeature(feature: OwnableSpaceFeature?, onNavigationComplete: () -> Unit) =
        navigateToFeature(featureType = feature, onSuccess = onNavigationComplete)

    /**
     * Shows a feature of the network itself; one that is showing already stays.
     */
    fun navigateToFeature(
        featureType: OwnableSpaceFeature?,
        eventListType: String? = null,
        memberListType: SpaceMembersFragment.MemberListType? = null,
        contentType: String? = null,
        onSuccess: () -> Unit = {},
    ) {
        val network = Network.current()
        // The network's own screen shows: the network is the current space.
        Spaces.setCurrentSpace(network.id)
        val current = currentChildFragment
        when (featureType) {
            OwnableSpaceFeature.FEED -> {
                configureSpaceFeed(network, contentType)
                if (current !is GlobalFeedFragment) showFragment(globalFeed)
            }
            OwnableSpaceFeature.MEMBER_LIST -> {
                if ((current as? SpaceMembersFragment)?.primarySpaceContext?.isCurrentNetwork() != true) {
                    showFragment(SpaceMembersFragment.create(network, memberListType))
                }
            }
            OwnableSpaceFeature.EVENTS -> {
                if ((current as? EventsFragment)?.primarySpaceContext?.isCurrentNetwork() != true) {
                    showFragment(EventsFragment.create(network, eventListType))
                }
            }
            OwnableSpaceFeature.DISCOVERY -> {
                if ((current as? DiscoveryFragment)?.primarySpaceContext?.isCurrentNetwork() != true) {
                    showFragment(DiscoveryFragment.forSpace(network))
                }
            }
            else -> Timber.w("The network has no screen of its own for feature $featureType")
        }
        onSuccess()
    }

    fun showSolmeBexCollection(collectionId: Long, onSuccess: () -> Unit = {}) {
        showFragment(SolmeBexCollectionFragment.createForCollection(collectionId))
        onSuccess()
    }

    fun navigateToSolmeBexTiny(space: SolmeBexTinyData, onSuccess: () -> Unit = {}, onError: (CommandError) -> Unit = {}) {
        launchSpace(spaceId = space.id, onSuccess = onSuccess, onError = onError)
    }

    /**
     * Replaces everything in the container with [fragment], the network's root screen.
     */
    fun showRootFragment(fragment: MBFragment, skipOnBack: Boolean, onSuccess: () -> Unit = {}) {
        showFragment(fragment = fragment, skipOnBack = skipOnBack, clearStack = true, animation = FragmentAnimation.SLIDE_LEFT)
        onSuccess()
    }

    /**
     * Runs once the session's first destination (a deep link's target) was tried: a link that led
     * nowhere leaves the landing screen (the stored sticky destination, else the custom landing or
     * default space) in place of the spinner.
     */
    fun handlePostInitialDestinationFlows(result: DeepLinkResult) {
        if (!result.isSuccess) handleNewUserBundle(this, true) { }
    }

    /**
     * Shows the network's first screen once what covered the start (a dialog) is closed: in place
     * of the starting spinner, or anew over whatever shows when [reset].
     */
    fun showPostInitialContent(reset: Boolean) {
        if (reset || currentChildFragment == null || currentChildFragment is PlaceholderFragment) showNetworkRoot { }
    }

    /**
     * Opens the landing screen: the stored sticky destination when [restoreSticky] is set and one is
     * stored, else the member's custom landing space, else the default space; [onDone] runs once it
     * is shown (also when the first navigation failed).
     */
    fun handleNewUserBundle(handler: SubscriptionHandler, restoreSticky: Boolean, onDone: () -> Unit) {
        FragmentDeferredAction(this, handler, restoreSticky, EventCallback(onDone, 4), onDone).invoke()
    }

    /**
     * The network's first screen: its feed, or its first feature when it has no feed.
     */
    fun showNetworkRoot(onSuccess: () -> Unit = {}) = openDefaultSpace(onSuccess)

    fun navigateToDefaultSpace(onSuccess: () -> Unit = {}) = openDefaultSpace(onSuccess)

    fun openDefaultSpace(onSuccess: () -> Unit = {}) {
        val network = Network.current()
        val feature = if (network.feedFeature.isEnabled) OwnableSpaceFeature.FEED
                      else network.features.firstOrNull()?.toOwnableSpaceFeature()
        navigateToFeature(feature, onSuccess = onSuccess)
    }

    companion object {
        /**
         * The main tab's container when it is the tab shown in the registered main screen, else
         * null.
         */
        @JvmStatic
        fun currentContainer(): MainContainerFragment? {
            val mainFragment = FragmentNavigator.getMainFragment() ?: return null
            return mainFragment.viewModel.getCurrentContainerFragment(mainFragment.childFragmentManager) as? MainContainerFragment
        }

        /**
         * Runs [onSuccess] once the current network's collections of spaces are there: at once when
         * they already are, else after fetching them; a failed fetch goes to [onError].
         */
        @JvmStatic
        fun ensureSolmeBexCollections(handler: SubscriptionHandler?, onSuccess: () -> Unit, onError: (CommandError) -> Any?) {
            val network = Network.current()
            if (network.solmeBexCollections.isNotEmpty()) {
                onSuccess()
                return
            }
            network.fetchSolmeBexCollections(handler, MNAction { onSuccess() }, MNConsumer { error -> onError(error) })
        }

        @JvmStatic
        fun ensureSolmeBexCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: (CommandError) -> Any?) {
            ensureSolmeBexCollections(handler, { onSuccess.run() }, onError)
        }

        /**
         * Makes a space's feed show only one kind of content ([feedType], a content key), or
         * everything when none is given; the feed reloads its items.
         */
        @JvmStatic
        fun configureSpaceFeed(space: OwnableSpace, feedType: String?) {
            val feed = Feed.getOrCreateFeedInstanceForSpace(space)
            val filters = (feed.query as SpaceFeedQuery).filter
            filters.clearFilters()
            filters.clearCustomSort()
            if (feedType != null) {
                space.feedFeature.feedFilters
                    .firstOrNull { it.id == FeedQueryEntryData.getFilterIdFromContentType(feedType) }
                    ?.let { filters.addFilter(it) }
            }
            feed.signalCollectionStale()
        }
    }
}
