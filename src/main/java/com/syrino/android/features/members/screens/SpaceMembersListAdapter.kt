/*
 * Feeds SpaceMembersListFragment's member list page by page. fetchMoreItems chooses a
 * NetworkPresenter request based on the fragment's memberListType and sends the result to
 * onFetchSuccess or onFetchFail. No request is made until the fragment's first onResume sets
 * hasFetched. The space queried is the fragment's secondary space when that is valid. Rows are
 * bound from MemberData while the fragment holds the expanded row, and both fetch outcomes stop
 * the pull-to-refresh spinner.
 */
package com.syrino.android.features.members.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.ALL
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.EXPLORE
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.NEAR_YOU
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.NEWEST
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.TOP
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter
import timber.log.Timber

class SpaceMembersListAdapter(private val fragment: SpaceMembersListFragment) :
    PaginatedRecyclerViewAdapter<Any?, PaginatedRecyclerViewAdapter.ViewHolder>() {

    override fun fetchMoreItems() {
        // Nothing is loaded until the fragment has resumed once
        if (!fragment.hasFetched) {
            // The adapter is reset instead of fetched, so calls made before the first onResume
            // send no request from this method.
            reset()
            return
        }

        // A valid secondary space takes precedence: if it has id 42, that id is queried; otherwise
        // the fragment's own spaceId is used.
        val spaceId = when {
            fragment.secondarySpace.isValid -> fragment.secondarySpace.id
            else -> fragment.spaceId
        }

        when (fragment.memberListType) {
            TOP -> {
                NetworkPresenter.getSpaceTopMembers(
                    fragment,
                    spaceId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            NEWEST -> {
                NetworkPresenter.getSpaceNewMembers(
                    fragment,
                    spaceId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            ALL -> {
                NetworkPresenter.getSpaceAllMembers(
                    fragment,
                    spaceId,
                    page,
                    numberPerPageForFetch,
                    null,
                    null,
                    null,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            NEAR_YOU -> {
                // This is the only branch where the request waits on location. It is issued from
                // the callback given to LocationTracker.enableLocationAndUpdate, not directly.
                LocationTracker.enableLocationAndUpdate({
                    NetworkPresenter.getSpaceMembersNearYou(
                        fragment,
                        spaceId,
                        page,
                        numberPerPageForFetch,
                        { onFetchSuccess(it.items) },
                        { onFetchFail(it) }
                    )
                })
            }
            // EXPLORE issues no request and calls neither onFetchSuccess nor onFetchFail.
            EXPLORE -> {}
        }
    }

    override fun getNumberPerPageForFetch(): Int = 10

    override fun onBindPaginatedViewHolder(
        holder: PaginatedRecyclerViewAdapter.ViewHolder,
        position: Int,
    ) {
        val viewHolder = holder as SpaceMembersListFragment.RecyclerViewAdapter.ViewHolder

        val member = items[position] as MemberData
        val component = viewHolder.component

        // The member is shown against the primary space when it is valid, otherwise the current
        // network. spaceIdContext always takes the owning spaceId, even when a secondary space was
        // queried.
        viewHolder.model.apply {
            setMember(
                member,
                when {
                    fragment.primarySpace.isValid -> fragment.primarySpace
                    else -> Network.current()
                }
            )
            spaceIdContext = fragment.spaceId
            isExpanded = fragment.expandedPosition == position
        }
        // Profile navigation is sent to the custom-field preview only when the secondary space is
        // a Segment whose responseType marks a custom-field segment. A null responseType counts as
        // false.
        if(fragment.secondarySpace.let{ it is Segment && it.responseType?.isCustomFieldSegment == true})
            viewHolder.model.onMemberNavigationListener = {
                FragmentNavigator.showMemberProfileCustomFieldPreview(member)
            }
        // Captures the bound position. Expanding stores it as the fragment's expandedPosition and
        // collapsing resets it to NO_POSITION, and isExpanded above compares against that value on
        // the next bind.
        component.onExpandedListener = { expanded ->
            fragment.expandedPosition = if (expanded) { position } else { RecyclerView.NO_POSITION }
        }
        component.apply {
            model.markDirty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaginatedRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_mini_member, parent, false)

        return SpaceMembersListFragment.RecyclerViewAdapter.ViewHolder(this, view)
    }

    /**
     * Stops the pull-to-refresh spinner after a failed page, so a swipe refresh ends even when
     * nothing arrives.
     */
    override fun onFetchFail(error: CommandError) {
        super.onFetchFail(error)
        fragment.binding.pullRefreshLayout.isRefreshing = false
    }

    /**
     * After the base class takes the page, the fragment re-checks its empty view and the spinner
     * is stopped, as in onFetchFail.
     */
    override fun onFetchSuccess(newItems: List<Any?>) {
        super.onFetchSuccess(newItems)
        Timber.d("Fetched ${newItems.size} members")
        fragment.updateEmptyView()
        fragment.binding.pullRefreshLayout.isRefreshing = false
    }
}
