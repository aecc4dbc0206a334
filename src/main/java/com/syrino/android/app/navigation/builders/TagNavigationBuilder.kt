/*
 * Takes a tapped tag and decides where it leads: to a space, to a content-filtered feed, or
 * nowhere. The caller sets the target tag and the owning space or just its ID, then calls go().
 * loadDependenciesAndLaunch first refreshes the owning space when only a different ID is known,
 * then calls navigateToTag. navigateToTag checks composer mode, then whether the viewed feed
 * already is the destination, then the tag type against a network or a space context. Content tags
 * go through adjustFeedFilters, which rewrites the owning space's feed filter and then shows that
 * feed. Every path finishes with onSuccess or onFailure from the base builder.
 */
package com.syrino.android.app.navigation.builders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.DualSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/**
 * Self contained Utility for navigating to a Tag. Pass in a reference to the tag
 * itself, and we'll navigate to the appropriate destination for the tapped Tag.
 */
@Suppress("SpellCheckingInspection")
class TagNavigationBuilder : NavigationBuilder<TagNavigationBuilder>() {

    private var composerMode: Boolean = false           // Whether the Tag was somehow sourced from edit mode or not.
    private var targetTag: Tag = Tag.empty()            // The Tag that was tapped, the Tag at which navigation begins.
    private var owningSpaceId: Long = -1L               // ID of the Space that owns the Tag.
    /**
     * Read when the builder is constructed. A builder given only an ID keeps this value until the
     * refresh replaces it.
     */
    private var owningSpace: OwnableSpace = Network.current()

    /**
     * Gives Java callers a no-argument overload, which turns composer mode on.
     */
    @JvmOverloads
    fun withComposerMode(composing: Boolean = true): TagNavigationBuilder {
        this.composerMode = composing
        return this
    }

    /* =============================================================================
    Builder Completion
    ============================================================================= */

    override fun loadDependenciesAndLaunch() {
        // Refresh the Owning Space when only its ID is known or it differs from the one held.
        if (owningSpaceId > -1L && owningSpaceId != owningSpace.id) {
            // Example: withOwningSpaceId(42) while owningSpace still holds the network with
            // another ID starts this refresh, and navigation continues only in the callback. The
            // refresh's own error is not passed on; a generic CommandError is reported instead.
            OwnableSpace.refresh(
                FragmentNavigator.getCurrentFragment(),
                owningSpaceId,
                {
                    owningSpace = it
                    navigateToTag()
                },
                {
                    onFailure(CommandError.genericError())
                })
            return
        }

        // Only reached when no refresh was needed, so the held space is used as is.
        if (owningSpace.isNotValid) {
            onFailure(CommandError.genericError())
            return
        }

        navigateToTag()
    }

    /**
     * We know the context(s) we are sourcing this Tag from, and we know the Tag itself.
     * Now, we should decide in a well-formed manner not only if it is possible, but
     * how to go about showing the Tapped Tag, and lead to the appropriate spot.
     */
    private fun navigateToTag() {
        // An empty tag counts as success, so the success handler runs and the spinner closes
        // without an error dialog.
        if (targetTag.isEmpty()) {
            Timber.w("Attempted to navigate to an empty target tag!")
            onSuccess()
            return
        }

        // The && short-circuits, so the SpaceContext lookups run only when the top non-dialog
        // fragment is a ContextualFeedFragment. The tag ID is checked with isEqualAny against the
        // primary and secondary space IDs.
        val currentFragment = FragmentNavigator.getCurrentFragmentNonDialog()
        val isSpaceContextDestination =
                currentFragment is ContextualFeedFragment
                && targetTag.id
                    .isEqualAny(
                        SpaceContext.getPrimarySpace(currentFragment).id,
                        DualSpaceContext.getSecondarySpace(currentFragment).id
                    )

        Timber.d("Computing Navigation Path for Tag ${targetTag.type} [${targetTag.id}]...")
        // Branch order matters. Composer mode wins even over a matching destination. The
        // destination check comes before any type dispatch, so tapping the tag of the feed already
        // shown only dismisses the full-screen container.
        when {
            // Neither composer branch navigates. A tag that is not read-only is recorded as a
            // non-fatal exception.
            composerMode -> {
                when {
                    targetTag.isReadOnly -> {
                        Timber.w("Composer Nav: Tag can not be edited in Read Only mode.")
                    }
                    else -> {
                        Timber.d("Composer Nav: Tag is (probably) a space type... But tags are not enabled in the composer anymore. This is a bug")
                        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Got non-placeholder tag '${targetTag.name}', ID ${targetTag.id} in TagNavigationBuilder!"))
                    }
                }
            }
            isSpaceContextDestination -> {
                FullScreenContainerDialog.forceDismissIfShowing()
                Timber.d("Skipping navigation - already at destination")
            }
            // In a network context only FLEX_SPACE opens a space. The network, segment,
            // placeholder and null types just log.
            owningSpace is Network -> {
                when (targetTag.type) {
                    TagType.FLEX_SPACE -> {
                        Timber.d("Network Context: Tag is a space type...")
                        sendNavigationCommand(
                            NavigateToSpace(
                                targetTag.id,
                                associateSpace = true
                            )
                        )
                    }
                    TagType.QUESTION,
                    TagType.POLL -> {
                        Timber.d("Network Context: Tag is a POLL Content Type...")
                        adjustFeedFilters("Content::Questions")
                    }
                    TagType.ARTICLE -> {
                        Timber.d("Network Context: Tag is an ARTICLE Content Type...")
                        adjustFeedFilters("Content::Articles")
                    }
                    TagType.EVENT -> {
                        Timber.d("Network Context: Tag is an EVENT Content Type...")
                        adjustFeedFilters("Content::Events")
                    }
                    null,
                    TagType.NETWORK,
                    TagType.SEGMENT,
                    TagType.SECTION_PLACEHOLDER -> {
                        Timber.w("Network Context: Tag does not map to any known navigation path.")
                    }
                }
            }
            else -> {
                // Outside the network, every space-like type, including null, opens the space with
                // the tag's ID.
                when (targetTag.type) {
                    null,
                    TagType.FLEX_SPACE,
                    TagType.NETWORK,
                    TagType.SEGMENT,
                    TagType.SECTION_PLACEHOLDER -> {
                        Timber.d("Space Context: Tag is a space type...")
                        sendNavigationCommand(
                            NavigateToSpace(
                                targetTag.id,
                                associateSpace = true
                            )
                        )
                    }
                    // Questions and polls share one content key, so both lead to the same filtered
                    // feed.
                    TagType.QUESTION,
                    TagType.POLL -> {
                        Timber.d("Space Context: Tag is a POLL Content Type...")
                        adjustFeedFilters("Content::Questions")
                    }
                    TagType.ARTICLE -> {
                        Timber.d("Space Context: Tag is an ARTICLE Content Type...")
                        adjustFeedFilters("Content::Articles")
                    }
                    TagType.EVENT -> {
                        Timber.d("Space Context: Tag is an EVENT Content Type...")
                        adjustFeedFilters("Content::Events")
                    }
                }
            }
        }

        // Reached after every branch, including those that only log, so a success handler runs
        // even when nothing was navigated.
        onSuccess()
    }

    /**
     * The feed query must be a SpaceFeedQuery, or the cast throws. The filter is reset, then at
     * most one filter is added: the owning space's filter whose ID matches the content key. When
     * none matches, the feed is left unfiltered. The feed is then marked stale and shown.
     */
    private fun adjustFeedFilters(contentKey: String) {
        // The local copy keeps every step below on the same space.
        val owningSpace = owningSpace
        val activeSpaceFeedInstance = Feed.getOrCreateFeedInstanceForSpace(owningSpace)
        val activeQuery = activeSpaceFeedInstance.query as SpaceFeedQuery
        val activeFilters = activeQuery.filter

        activeFilters.apply {
            clearFilters()
            clearCustomSort()

            val contentEntry = owningSpace.feedFeature.feedFilters.firstOrNull{ filter ->
                filter.id == FeedQueryEntryData.getFilterIdFromContentType(contentKey)
            }

            if(contentEntry != null) {
                addFilter(contentEntry)
            }
        }

        // Clear any Cached Feed Items, forcing the UI to recompute on refresh.
        activeSpaceFeedInstance.signalCollectionStale()

        // If the target feed is on top, filters apply in place. If it sits under a full-screen
        // container dialog, the dialog is dismissed to reveal it. Otherwise a navigation command
        // opens the feed.
        val currentFragment = FragmentNavigator.getCurrentFragment()
        val currentFragmentNonDialog = FragmentNavigator.getCurrentFragmentNonDialog()

        when {
            // A space with the current network's ID is shown in the global feed, and any other
            // space in its own feed, which gets the content key.
            owningSpace.id == Network.current().id -> {
                when {
                    currentFragment is GlobalFeedFragment -> {
                        Timber.d("Adjusting Main Feed Filters...")
                    }
                    currentFragmentNonDialog is GlobalFeedFragment -> {
                        Timber.d("Returning to Main Feed and Adjusting Filters...")
                        FullScreenContainerDialog.dismissIfShowing()
                    }
                    else -> {
                        Timber.d("Popping to Global Feed with Adjusted Filters...")
                        sendNavigationCommand(PopToGlobalFeed())
                    }
                }
            }
            else -> {
                when {
                    currentFragment is ContextualFeedFragment -> {
                        Timber.d("Adjusting Filtered Feed Filters...")
                    }
                    currentFragmentNonDialog is ContextualFeedFragment -> {
                        Timber.d("Returning to Filtered Feed and Adjusting Filters...")
                        FullScreenContainerDialog.dismissIfShowing()
                    }
                    else -> {
                        Timber.d("Navigating to Content Filtered Space Feed...")
                        sendNavigationCommand(
                            NavigateToFeed(
                                owningSpace.id,
                                contentKey = contentKey
                            )
                        )
                    }
                }
            }
        }
    }

    /* =============================================================================
    Builder Methods
    ============================================================================= */

    /**
     * If we get a Card whose owning Space wasn't fetched, we need to define the
     * ID of the "owning" Space manually.
     */
    fun withOwningSpaceId(id: Long): TagNavigationBuilder {
        // Only the ID changes, so loadDependenciesAndLaunch sees a mismatch with the held space
        // and refreshes it.
        owningSpaceId = id
        return this
    }

    /**
     * Setting both fields keeps the IDs equal, so no refresh runs unless withOwningSpaceId is
     * called afterwards.
     */
    fun withOwningSpace(space: OwnableSpace): TagNavigationBuilder {
        owningSpace = space
        owningSpaceId = space.id
        return this
    }

    fun withTargetTag(tag: Tag): TagNavigationBuilder {
        targetTag = tag
        return this
    }

    companion object {

        /**
         * Generates a pre-configured TagNavigationBuilder for transitioning from
         * a PostCard to a Tag. If you need to do something weird then use the builder
         * constructor directly, as you'll probably need weird parameters.
         */
        fun createForCard(card: PostCard, targetTag: Tag): TagNavigationBuilder {
            val builder = TagNavigationBuilder()

            // A valid space cached under the card's owningSpaceId is used directly. Otherwise only
            // the ID of the card's owningSpaceTag is set, and go() refreshes the space when that
            // ID differs from the current network's.
            val space = OwnableSpace.get(card.owningSpaceId)
            if (space.isValid) {
                builder.withOwningSpace(space)
            } else {
                builder.withOwningSpaceId(card.owningSpaceTag.id)
            }

            builder.withTargetTag(targetTag)

            return builder
        }
    }
}
