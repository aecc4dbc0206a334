/*
 * Shows one list of a space's members, chosen by a MemberListType, with pull-to-refresh and an
 * empty-state message. newInstance packs the list type, the owning space id and an optional
 * secondary space into the arguments. onCreateView reads them back, resolves the primary space and
 * connects the RecyclerView to a SpaceMembersListAdapter. The first onResume sets hasFetched and
 * starts the adapter's fetch, which the adapter refuses before then. As pages arrive and rows
 * bind, the adapter calls back into updateEmptyView, binding and expandedPosition.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.databinding.SpaceMembersListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.visible
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class SpaceMembersListFragment : MBFragment(), SpaceContext {

    /**
     * Set once, on the first onResume. It is read by the adapter's fetchMoreItems, which resets
     * instead of fetching while it is false.
     */
    var hasFetched = false
    /**
     * Cached analytics model, built on first demand and then reused; EXPLORE never produces one.
     */
    private var analyticsEventModel: ViewScreenAnalyticsEventModel? = null

    /**
     * These four are filled from the arguments in onCreateView; the defaults below apply until
     * then.
     */
    var spaceId = 0L
    var memberListType = MemberListType.EXPLORE
    var secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY
    var primarySpace: SolmeBex = SolmeBex.EMPTY

    private val autoClearedBinding = autoCleared<SpaceMembersListFragmentBinding>()
    var binding by autoClearedBinding
    val adapter = SpaceMembersListAdapter(this)
    /**
     * Index of the single expanded row. The value -1 equals RecyclerView.NO_POSITION, which the
     * adapter writes when a row collapses.
     */
    var expandedPosition = -1

    override fun getStatusBarColor() = MNColor.EMPTY

    override val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(spaceId)

    /**
     * For EXPLORE the event is null, no model is stored, and this check runs again on every call.
     * For the other types the first model built is returned on every later call.
     */
    override fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? {
        if (analyticsEventModel == null) {
            val event = when (memberListType) {
                MemberListType.EXPLORE -> null
                MemberListType.TOP -> ViewScreenEvent.MEMBERS_PAGE_TOP
                MemberListType.NEWEST -> ViewScreenEvent.MEMBERS_PAGE_NEWEST
                MemberListType.NEAR_YOU -> ViewScreenEvent.MEMBERS_PAGE_NEAR_YOU
                MemberListType.ALL -> ViewScreenEvent.MEMBERS_PAGE_ALL
            }

            event?.apply {
                analyticsEventModel = ViewScreenAnalyticsEventModel(
                    event,
                    ObjectType.SPACE,
                    spaceId.toString()
                )
            }
        }
        return analyticsEventModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Arguments are read first because primarySpace, the empty-state text and the adapter's
        // requests all depend on them. Each one falls back to its default when missing.
        spaceId = getArgumentSafe("space_id", 0L)
        memberListType = getArgumentSafe("members_list_type", MemberListType.EXPLORE)
        secondarySpace = getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)

        binding = SpaceMembersListFragmentBinding.inflate(inflater, container, false)

        // Looked up only after spaceId has been read from the arguments; before that, spaceId is
        // still 0.
        primarySpace = SolmeBex.get(spaceId)

        // refreshListener is declared below, but as a property initializer it is set at
        // construction, so it is ready here.
        binding.pullRefreshLayout.setOnRefreshListener(refreshListener)
        setupList()
        setupEmptyState()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        navigationDrawerViewModel?.apply {
            // Only for the current network's own member list with no secondary space, the drawer
            // is told this global feature resumed, and the destination is saved as JSON under the
            // sticky-navigation key. The whole block is skipped when navigationDrawerViewModel is
            // null.
            if (spaceId == Network.current().id && secondarySpace.isNotValid) {
                onGlobalFeatureResumed(OwnableSpaceFeature.MEMBER_LIST)

                SharedPrefUtil.putString(
                    SharedPrefsConfig.getStickyNavigationDestinationKey(),
                    JsonConverter.serializeStickyNavigationDestination(
                        StickyNavigationDestination.createForGlobalFeature(
                            Network.current().memberListFeature
                        )
                    )
                )
            }
        }

        // hasFetched is set before fetch(), so the adapter's fetchMoreItems sees it as true and
        // issues the first request. Later resumes do not fetch again.
        if (!hasFetched) {
            hasFetched = true
            adapter.fetch()
        }
    }

    private fun setupList() {
        val rv = binding.recyclerview
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
    }

    private fun setupEmptyState() {
        val descriptionRes = when (memberListType) {
            // EXPLORE and ALL share the general empty-state text.
            MemberListType.EXPLORE, MemberListType.ALL -> R.string.space_members_empty_description
            MemberListType.TOP -> R.string.space_top_active_empty_description
            MemberListType.NEWEST -> R.string.space_new_members_empty_description
            MemberListType.NEAR_YOU -> R.string.space_near_you_empty_description
        }

        binding.emptyTextview.setText(descriptionRes)
    }

    /**
     * Called by the adapter after each successful page; it shows the empty text only when no items
     * are loaded.
     */
    fun updateEmptyView() {
        binding.emptyTextview.visible(adapter.items.isEmpty())
    }

    /**
     * A swipe asks the adapter to refresh. The spinner is stopped by the adapter's onFetchSuccess
     * or onFetchFail.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        adapter.refresh()
    }

    /** Holds the row type that the list's adapter creates. */
    class RecyclerViewAdapter private constructor() {
        /** A member row of this list; rows are bound by [adapter]. */
        class ViewHolder(val adapter: SpaceMembersListAdapter, view: View) : MemberRowViewHolder(view)
    }

    companion object {
        /**
         * The keys must match those read with getArgumentSafe in onCreateView. Each value is
         * stored with putSerializable, so secondarySpace must be Serializable or the cast throws a
         * ClassCastException.
         */
        fun newInstance(
            type: MemberListType,
            owningSpaceId: Long,
            secondarySpace: NonOwnableSpace,
        ): SpaceMembersListFragment {
            return SpaceMembersListFragment().apply {
                // A newly constructed fragment has no arguments yet, so a new Bundle is normally
                // created here.
                val args = arguments ?: Bundle()
                linkedMapOf<String, Any>(
                    "members_list_type" to type,
                    "space_id" to owningSpaceId,
                    "secondary_space" to secondarySpace,
                ).forEach { (key, value) ->
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }
    }
}
