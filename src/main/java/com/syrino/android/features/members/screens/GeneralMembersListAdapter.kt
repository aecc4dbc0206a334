/*
 * Feeds GeneralMembersListFragment's member list page by page. fetchMoreItems picks one
 * NetworkPresenter request based on the fragment's listType, passes the adapter's current page and
 * a page size of 10, and sends the result to onFetchSuccess or onFetchFail. Rows are inflated from
 * item_mini_member and bound from MemberData. The fragment holds the shared state: the ids and
 * filter each request needs, the space used for display, and the one expanded row. After each
 * successful fetch, the fragment's empty-state text is shown or hidden to match the list.
 */
package com.syrino.android.features.members.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter

class GeneralMembersListAdapter(
    val fragment: GeneralMembersListFragment,
) : PaginatedRecyclerViewAdapter<Any?, PaginatedRecyclerViewAdapter.ViewHolder>() {

    /**
     * Each branch reads only the fragment fields its own request needs. A field read with !! is a
     * precondition for that list type, and a NullPointerException is thrown if it is unset. Every
     * request passes the fragment as its first argument. Its success callback hands over the
     * response's items, and its failure callback hands over the error.
     */
    override fun fetchMoreItems() {
        when (fragment.listType) {
            GeneralMembersListFragment.ListType.REFERRED -> {
                val memberId = fragment.memberId!!

                NetworkPresenter.getReferredMembers(
                    fragment,
                    memberId,
                    Network.current().id,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.BY_BUNDLE_MEMBER_FILTER -> {
                // Here spaceId is converted with toLong() before the call. The
                // BY_SPACE_MEMBER_FILTER branch passes it unconverted and passes memberFilter
                // without !!.
                val spaceId = fragment.spaceId!!.toLong()

                NetworkPresenter.getBundlesMembers(
                    fragment,
                    spaceId,
                    page,
                    numberPerPageForFetch,
                    fragment.memberFilter!!,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.BY_SPACE_MEMBER_FILTER -> {
                val spaceId = fragment.spaceId!!

                NetworkPresenter.getSpaceAllMembers(
                    fragment,
                    spaceId,
                    page,
                    numberPerPageForFetch,
                    fragment.memberFilter,
                    null,
                    null,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.NEARBY -> {
                val memberId = fragment.memberId!!

                NetworkPresenter.getMembersNearMember(
                    fragment,
                    memberId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.INSTRUCTORS -> {
                val postId = fragment.postId!!

                NetworkPresenter.getInstructors(
                    fragment,
                    postId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.FOLLOWED -> {
                val memberId = fragment.memberId!!

                NetworkPresenter.getFollowedMembers(
                    fragment,
                    memberId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.FOLLOWING -> {
                val memberId = fragment.memberId!!

                NetworkPresenter.getFollowingMembers(
                    fragment,
                    memberId,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            GeneralMembersListFragment.ListType.LOCATION -> {
                // LOCATION uses the id of User.current() instead of an id stored on the fragment,
                // so it is the only type that needs no fragment field.
                val currentMember = User.current().id

                NetworkPresenter.getNearbyMember(
                    fragment,
                    currentMember,
                    page,
                    numberPerPageForFetch,
                    { onFetchSuccess(it.items) },
                    { onFetchFail(it) }
                )
            }
            // These two types make no request, and onFetchSuccess is called at once with null
            // instead of a list.
            GeneralMembersListFragment.ListType.PRE_FETCHED,
            GeneralMembersListFragment.ListType.INVALID -> onFetchSuccess(null)
        }
    }

    /**
     * Page size for every request in fetchMoreItems, where it is read as numberPerPageForFetch.
     */
    override fun getNumberPerPageForFetch(): Int {
        return 10
    }

    override fun onBindPaginatedViewHolder(
        holder: PaginatedRecyclerViewAdapter.ViewHolder,
        position: Int,
    ) {
        // Both casts assume the types this adapter produces. onCreateViewHolder always returns
        // this ViewHolder, and every item must be MemberData or a ClassCastException is thrown.
        val vh = holder as GeneralMembersListFragment.RecyclerViewAdapter.ViewHolder
        val member = items[position] as MemberData
        val component = vh.component

        // The listener captures the position at bind time. Expanding a row stores that position as
        // the fragment's expandedPosition, and collapsing resets it to NO_POSITION, so only one
        // position is ever recorded as expanded.
        component.onExpandedListener = { expanded ->
            fragment.expandedPosition = if (expanded) { position } else { RecyclerView.NO_POSITION }
        }

        component.model.apply {
            // Recomputed on every bind from the shared value: with expandedPosition 3, row 3 binds
            // expanded and every other row binds collapsed.
            isExpanded = fragment.expandedPosition == position
            // spaceIdContext is assigned only when the fragment has a spaceId; otherwise this bind
            // leaves it as it was.
            fragment.spaceId?.apply { spaceIdContext = toLong() }
            // The fragment's space is used when it is valid; otherwise the current network is
            // used.
            val space = when {
                fragment.space?.isValid == true -> fragment.space!!
                else -> Network.current()
            }
            // Only referred-member lists show a caption, the joined date formatted from
            // member.createdAt. All other types get an empty caption.
            val caption = when (fragment.listType) {
                GeneralMembersListFragment.ListType.REFERRED -> MNString.fromStringRes(
                    R.string.member_joined, TimeKeeper.formatMonthDayYear(member.createdAt)
                )
                else -> MNString.EMPTY
            }
            setMember(member, space, caption)
            // Called last, after the expansion state, space context and member have all been
            // applied to the model.
            markDirty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaginatedRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_mini_member, parent, false)

        return GeneralMembersListFragment.RecyclerViewAdapter.ViewHolder(this, view)
    }

    /**
     * super runs first, so the empty check below reads items after the base class has processed
     * this page.
     */
    override fun onFetchSuccess(newItems: List<Any?>?) {
        super.onFetchSuccess(newItems)
        fragment.binding.emptyTextview.visible(fragment.adapter.items.isEmpty())
    }
}
