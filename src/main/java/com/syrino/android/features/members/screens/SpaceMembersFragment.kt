/*
 * Shows a space's members as swipeable list tabs, with a title bar, an invite button and a filter
 * badge. The companion create methods store arguments for the owning space, an optional secondary
 * space, the starting tab and popup mode, and lazy properties read each of them once. onCreateView
 * works out the starting tab and sets up the title and floating button only for a Network owner.
 * It then rebuilds the tabs list and hands it to TabsAdapter, which reads that same list for page
 * titles, count and fragments. updatePrimaryRightIcon and updateSecondaryRightIcon recompute the
 * title icons, and each ends by marking the title model dirty.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.SpaceMembersFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import java.io.Serializable

@FeedNavigation
@ShowDrawerButton
class SpaceMembersFragment :
    MBFragment(), SpaceContext {

    private var binding: SpaceMembersFragmentBinding by autoCleared()

    /**
     * Cleared and refilled in onCreateView. Its order fixes the pager positions that TabsAdapter,
     * switchToTab and the filter badge index into.
     */
    internal val tabs = ArrayList<MemberListItem>()

    internal val owningSpace: OwnableSpace by lazy {
        // Network.current() is passed to getArgumentSafe as the value for when no "owning_space"
        // argument is present.
        getArgumentSafe<OwnableSpace>("owning_space", Network.current())
    }

    private val secondarySpace: NonOwnableSpace by lazy {
        // NonOwnableSpace.EMPTY is the value passed for when no secondary space is given. The
        // isValid and isNotValid checks further down decide whether a secondary space is in play.
        getArgumentSafe<NonOwnableSpace>("secondary_space", NonOwnableSpace.EMPTY)
    }

    /**
     * Only a SolmeBex the user belongs to becomes the context; every other case uses the current
     * network.
     */
    override val primarySpaceContext: OwnableSpace
        get() {
            if (owningSpace is SolmeBex && (owningSpace as SolmeBex).isMember) {
                return owningSpace
            }
            return Network.current()
        }

    internal val titleModel by lazy { TitleModel() }
    private val titleComponent by lazy { TitleComponent(titleModel) }
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())

    override fun canScrollDown(): Boolean = true

    override fun canScrollUp(): Boolean = true

    override fun isPopupNavigation(): Boolean {
        // A valid badge segment always forces popup navigation; otherwise the "display_in_popup"
        // argument decides, defaulting to false.
        return (secondarySpace.isValid && isBadgeSegment)
            || getArgumentSafe("display_in_popup", false)
    }

    private val isBadgeSegment: Boolean
        get() = secondarySpace is Segment && (secondarySpace as Segment).responseType == ResponseType.BADGE

    /**
     * Appends one tab per call. onCreateView calls it once per type, so each type appears at most
     * once in tabs.
     */
    private fun addTab(type: MemberListType) {
        val title: Int
        when (type) {
            MemberListType.EXPLORE -> title = R.string.people_explore_tab_title
            MemberListType.TOP -> title = R.string.space_members_carousel_top_members
            MemberListType.NEAR_YOU -> title = R.string.space_members_carousel_near_members
            MemberListType.NEWEST -> title = R.string.space_members_carousel_newest_members
            MemberListType.ALL -> title = R.string.space_members_carousel_all_members
            else -> {
                Timber.w("Can't add tab type %s", type)
                return
            }
        }
        if (type == MemberListType.EXPLORE) {
            // The explore tab gets only the owning space id. The other tabs also get their type
            // and the secondary space, so they list members filtered by both.
            tabs.add(MemberListItem(type, PeopleExplorerListFragment.newInstance(owningSpace.id), resolveString(title)))
        } else {
            tabs.add(
                MemberListItem(
                    type,
                    SpaceMembersListFragment.newInstance(type, owningSpace.id, secondarySpace),
                    resolveString(title)
                )
            )
        }
    }

    fun updatePrimaryRightIcon() {
        // The settings icon needs a non-badge secondary space and a host or moderator. That role
        // is checked network-wide for a Network owner and per SolmeBex id otherwise.
        if (!isBadgeSegment && (
                if (owningSpace is Network) User.current().isHostOrModerator()
                else User.current().isSolmeBexHostOrModerator(owningSpace.id)
                )
        ) {
            titleModel
                .setPrimaryRightIcon(
                    R.drawable.ic_nav_settings_graphic,
                    MNDebouncer().debouncedConsumer { onPrimaryIconClicked() }
                )
        }
        // The icon is only ever set here, never removed. The model is still marked dirty on every
        // call, so the title redraws either way.
        titleModel.markDirty()
    }

    private fun onPrimaryIconClicked() {
        (secondarySpace as? Segment)?.let { SegmentMemberListFragment.navigate(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Default tab when no "type" argument is given: the current network with no secondary
        // space opens on EXPLORE; a SolmeBex opens on EXPLORE only if shouldShowExploreTabFirst;
        // otherwise TOP when top members are enabled, else ALL.
        var type =
            if (owningSpace.isCurrentNetwork() && secondarySpace.isNotValid)
                MemberListType.EXPLORE
            else if (owningSpace is SolmeBex)
                if ((owningSpace as SolmeBex).shouldShowExploreTabFirst) MemberListType.EXPLORE
                else if (Network.current().isTopMembersFeatureEnabled()) MemberListType.TOP
                else MemberListType.ALL
            else
                if (Network.current().isTopMembersFeatureEnabled()) MemberListType.TOP else MemberListType.ALL
        // An explicit "type" argument overrides the computed default.
        type = getArgumentSafe("type", type)

        // With location off and top members on, onCreateView adds ALL; with top members off it
        // also adds ALL. So ALL always exists as a tab in this fallback.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
            && type == MemberListType.NEAR_YOU
        ) {
            ToastUtil.showError(R.string.feature_not_available)
            type = MemberListType.ALL
        }

        // The view is inflated without attaching to the container, and the binding is built from
        // the same root that is returned.
        val rootView = inflater.inflate(R.layout.space_members_fragment, container, false)
        binding = SpaceMembersFragmentBinding.bind(rootView)
        binding.root.setBackgroundColor(MNColor.backgroundColor)

        binding.topBarLayout.root.setElevation(Elevation.VERY_HIGH_ELEVATION)

        // setup title component
        if (owningSpace !is Network) {
            binding.topBarLayout.root.gone()
        } else {
            titleModel
                .configureFor(this)
                .setColorStyle(TitleColorStyle.DEFAULT)
                .markDirty()

            if (secondarySpace.isValid) {
                if (isBadgeSegment || isPopupNavigation()) {
                    // Badge segments and popups show only the secondary space's name. Otherwise
                    // the title shows badges for both spaces, with the owning space first.
                    titleModel.setTitle(secondarySpace.name)
                } else {
                    val listItems = HackUtil.createList(
                        BadgeModel.createFromSpace(owningSpace, BadgeSize.MEDIUM, false),
                        BadgeModel.createFromSpace(secondarySpace, BadgeSize.MEDIUM, false)
                    )
                    titleModel.setBadgeTitle(listItems)
                }
            } else {
                if (owningSpace is Network) {
                    titleModel.setTitle(owningSpace.memberListFeature.name.get(this))
                } else {
                    titleModel.setTitle(resolveString(R.string.space_members_fragment_title, owningSpace.name))
                }
            }

            // Popup navigation gets a back or dismiss button instead of the default left item.
            // isPopupNavigation already covers the badge-segment case.
            if ((secondarySpace.isValid && isBadgeSegment)
                || isPopupNavigation()) {
                (titleModel.setPrimaryLeftAsBackOrDismiss(this))
            } else if (owningSpace is SolmeBex && !owningSpace.isMember) {
                (titleModel.setPrimaryLeftAsBackOrDismiss(this))
            } else {
                titleModel.setPrimaryLeftDefault(this)
            }

            updatePrimaryRightIcon()
            updateSecondaryRightIcon()

            // The title component is attached only here, so a non-Network owner never shows the
            // title bar.
            titleComponent.attachToFragment(this, binding.topBarLayout.root)
        }

        // setup floating action button component
        if (owningSpace is Network && (owningSpace as Network).canInvite()) {
            floatingActionButtonComponent.attachRootView(binding.floatingActionButton)
            floatingActionButtonComponent
                .withBottomMarginRes(R.dimen.dimen_12dp)
                .withRightMarginRes(R.dimen.dimen_12dp)

            floatingActionButtonComponent.model
                .setThemeContext(owningSpace)
                .setColorTheme(FloatingActionButtonModel.ColorTheme.THEME)
            floatingActionButtonComponent.model.setIconId(R.drawable.ic_invites)
            floatingActionButtonComponent.model.setOnClickHandler { eventBus.post(InviteNetworkLaunchEvent()) }
            floatingActionButtonComponent.model
                .markDirty()
                .show()
        }

        tabs.clear()
        // Example tab orders: top members on and location off gives EXPLORE, ALL, TOP, NEWEST. Top
        // members on and location on gives EXPLORE, TOP, NEAR_YOU, NEWEST, with no ALL tab. Top
        // members off gives EXPLORE, ALL, then NEAR_YOU if location is on, then NEWEST.
        addTab(MemberListType.EXPLORE)

        if (Network.current().isTopMembersFeatureEnabled()) {
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                addTab(MemberListType.ALL)
            }
            addTab(MemberListType.TOP)
        } else {
            addTab(MemberListType.ALL)
        }

        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
            addTab(MemberListType.NEAR_YOU)
        }

        addTab(MemberListType.NEWEST)

        // The adapter must be set only after tabs is filled, because getCount reads tabs.size.
        val adapter = TabsAdapter(childFragmentManager)
        binding.viewpager.adapter = adapter

        // Select the tab given by the type argument
        switchToTab(type)

        // The badge label is taken from the tab selected at this point. The click handler reads
        // currentItem when it is clicked, so the filter sheet opens for whichever tab is showing
        // then.
        binding.basicFilterBadge.apply {
            setBadgeModel(
                BadgeModel
                    .createBasicUnifiedFilter(MNString.fromString(tabs[binding.viewpager.currentItem].title))
            )
            setOnClickListener {
                PeopleFiltersSheetFragment
                    .create(tabs[binding.viewpager.currentItem].type, this)
                    .show(activity)
            }
        }

        // Runs again after the tabs are built. For a non-Network owner this is the only call, and
        // it marks a title model that was never attached.
        updatePrimaryRightIcon()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (owningSpace is Network) {
            // Only Network owners listen for NetworkInvite events, and collection is tied to the
            // CREATED lifecycle state. Each event grants the invite with this fragment passed in.
            collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
                when (event) {
                    is NetworkInvite -> SpacesPresenter.grantInvite(event.network, this@SpaceMembersFragment)
                }
            }
        }
    }

    internal fun updateSecondaryRightIcon() {
        // Only Network owners have a title bar, so other owners skip all icon changes.
        if (owningSpace !is Network) return

        if (secondarySpace.isValid && isBadgeSegment) {
            titleModel.removeSecondaryRightItem()
        } else if ((owningSpace as Network).canCurrentUserGoLive) {
            titleModel
                .setSecondaryRightIcon(
                    R.drawable.live_stream_share_icon,
                    MNDebouncer().debouncedConsumer {
                        // The click posts both spaces on the event bus. secondarySpace may be
                        // NonOwnableSpace.EMPTY when none was given.
                        eventBus
                            .post(
                                ShareLiveLaunchEvent(
                                    secondarySpace,
                                    owningSpace
                                )
                            )
                    }
                )
        } else {
            // The icon is removed explicitly so that a share icon from an earlier call does not
            // linger once going live is no longer allowed.
            titleModel.removeSecondaryRightItem()
        }

        titleModel.markDirty()
    }

    /**
     * If no tab has this type, the pager stays on its current page. For example, a TOP argument
     * with top members disabled leaves the first tab selected. Types are unique in tabs, so at
     * most one index matches.
     */
    fun switchToTab(tabType: MemberListType) {
        val tabCount = tabs.size
        for (tabIndex in 0 until tabCount) {
            if (tabs[tabIndex].type == tabType) {
                binding.viewpager.currentItem = tabIndex
            }
        }
    }

    inner class TabsAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getPageTitle(position: Int): String {
            return tabs[position].title
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the fragment instance created in addTab, not a new one, so the adapter and
            // tabs share the same page objects.
            return tabs[position].fragment
        }
    }

    /**
     * Declaration order has no effect on tab order, which comes only from the addTab calls in
     * onCreateView.
     */
    enum class MemberListType {
        EXPLORE,
        TOP,
        NEAR_YOU,
        NEWEST,
        ALL
    }

    companion object {
        /** The members page of [space] (whose id is [spaceId]), shown inside the space's screen. */
        @JvmStatic
        fun createForSpace(space: OwnableSpace, spaceId: Long): SpaceMembersFragment =
            create(space).also { it.requireArguments().putLong("space_id", spaceId) }

        fun create(space: OwnableSpace, type: MemberListType? = null): SpaceMembersFragment {
            val fragment = SpaceMembersFragment()
            val bundle = Bundle()
            bundle.putSerializable("owning_space", space)
            // A null type stores nothing, so onCreateView falls back to its computed default tab.
            type?.let { bundle.putSerializable("type", it) }
            fragment.arguments = bundle
            return fragment
        }

        fun create(
            owningSpace: OwnableSpace,
            secondarySpace: NonOwnableSpace,
            displayInPopup: Boolean = false
        ): SpaceMembersFragment {
            val fragment = SpaceMembersFragment()
            // A freshly constructed fragment has no arguments, so in practice a new Bundle is used
            // here.
            val arguments = fragment.arguments ?: Bundle()
            val map = linkedMapOf<String, Any>(
                "owning_space" to owningSpace,
                "secondary_space" to secondarySpace,
                "display_in_popup" to displayInPopup
            )
            for ((key, value) in map) {
                // Every value is cast to Serializable, so both spaces must implement it. The
                // Boolean qualifies through boxing.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
