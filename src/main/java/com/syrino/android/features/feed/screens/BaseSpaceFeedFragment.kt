package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

/**
 * The feed of a space: the space's header and, when the space shows its members, a bar of who
 * is around (tapping "see more" opens the member list), above the space's feed.
 */
abstract class BaseSpaceFeedFragment : BaseFeedFragment(), SpaceContext {

    abstract override val primarySpaceContext: OwnableSpace

    /** The space the feed is about (a sub-space may stand in for the primary one). */
    open val mainSpace: Space
        get() = primarySpaceContext

    val headerComponent = ContainerComponent(ContainerModel())

    private val presenceBar = AvatarBarComponent(AvatarBarModel())

    /** Opens the editor of the feed's filters and sort. */
    abstract fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter)

    /** Who the presence bar shows. */
    open fun onCreateMemberPresence(): MemberPresence =
        MemberPresence.createForSpace(primarySpaceContext.id, -1L)

    /** Reads the screen's arguments before the components are set up. */
    open fun onParseArguments() {
    }

    open fun shouldShowPresenceBar(): Boolean = true

    open fun showPresenceSeeMoreButton(): Boolean = true

    /** "See more" on the presence bar: the space's member list. */
    open fun onSeeMoreClicked() {
        SpaceMembersFragment.create(primarySpaceContext).show()
    }

    override fun onSetupComponents() {
        onParseArguments()
        super.onSetupComponents()
        // The fragment keeps its header while its view is made again (back to it): it is filled anew.
        headerComponent.clearChildren()

        if (shouldShowPresenceBar()) {
            presenceBar.model.apply {
                dataSource = onCreateMemberPresence()
                showSeeMore = showPresenceSeeMoreButton()
                onSeeMoreClickListener = MNConsumer { onSeeMoreClicked() }
            }
            headerComponent.addChild(presenceBar)
        }
        refreshFilterItem()
    }

    override fun refreshBranding(onComplete: MNAction) {
        super.refreshBranding(onComplete)
        refreshFilterItem()
    }

    /**
     * The title's filter icon, where the space offers filters or sorts for its feed: it opens the
     * editor of the feed's query, and counts the filters and the sort chosen.
     */
    fun refreshFilterItem() {
        val query = feedInstance.query as? SpaceFeedQuery ?: return
        val feed = primarySpaceContext.feedFeature
        if (!shouldHaveTitleComponent() || !(feed.hasFeedFilters() || feed.hasFeedSorts())) return
        hostTitle.addRightItem(IconGutterModel().setIconFilter().setId(ID_FILTER_ACTION)
            .setOnClickHandler { launchFeedFilterEditor(query.filter) })
        hostTitle.setRightIconIndicator(ID_FILTER_ACTION, query.filter.filterAndSortCount).markDirty()
    }

    /** Puts the space's header (name, banner, live room) above the feed, in the space's colors. */
    fun addHeader(space: OwnableSpace) {
        headerComponent.addChild(SpaceHeaderComponent.forSpace(space), 0)
        headerComponent.model.setColorFromThemeHeader(space.theme).markDirty()
        addHeaderComponent(headerComponent)
    }

    companion object {
        const val ID_FILTER_ACTION = "ID:Filter_Action"
    }
}
