package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.databinding.SpaceMembersListFragmentBinding
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.autoCleared
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * A titled, paged list of members chosen by [listType]: those a member referred, follows or is
 * followed by, members near a member or the user, a post's instructors, or a space's or bundle's
 * members matching a filter. The list's inputs come from the arguments the factories write.
 */
class GeneralMembersListFragment : MBFragment() {

    enum class ListType {
        REFERRED,
        BY_BUNDLE_MEMBER_FILTER,
        BY_SPACE_MEMBER_FILTER,
        NEARBY,
        INSTRUCTORS,
        FOLLOWED,
        FOLLOWING,
        LOCATION,
        PRE_FETCHED,
        INVALID
    }

    private val autoClearedBinding = autoCleared<SpaceMembersListFragmentBinding>()
    var binding by autoClearedBinding

    val adapter = GeneralMembersListAdapter(this)

    private val titleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }

    val listType: ListType
        get() = getArgumentSafe(ARGUMENT_LIST_TYPE, ListType.INVALID)

    val memberId: Long?
        get() = getArgumentSafe(ARGUMENT_MEMBER_ID, null as Long?)

    val spaceId: Long?
        get() = getArgumentSafe(ARGUMENT_SPACE_ID, null as Long?)

    val postId: Long?
        get() = getArgumentSafe(ARGUMENT_POST_ID, null as Long?)

    val memberFilter: MemberQueryOptions?
        get() = getArgumentSafe(ARGUMENT_MEMBER_FILTER, null as MemberQueryOptions?)

    /** The members a PRE_FETCHED list shows, handed over already loaded. */
    val preFetchedMembers: MemberList?
        get() = getArgumentSafe(ARGUMENT_PRE_FETCHED, null as MemberList?)

    /** The space the listed members are shown in, when the list belongs to one. */
    val space: OwnableSpace?
        get() = spaceId?.let { OwnableSpace.get(it) }

    /** The one row shown expanded, or NO_POSITION. */
    var expandedPosition = RecyclerView.NO_POSITION

    /** The row last selected, or NO_POSITION. */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun isPopupNavigation(): Boolean = getArgumentSafe(ARGUMENT_POPUP, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpaceMembersListFragmentBinding.inflate(inflater, container, false)
        titleComponent.model.setTitle(getArgumentSafe(ARGUMENT_TITLE, ""))
        titleComponent.attachToFragment(this, binding.topBarLayout.root)
        binding.recyclerview.layoutManager = LinearLayoutManager(binding.recyclerview.context)
        binding.recyclerview.adapter = adapter
        // A pre-fetched list shows its members at once; the adapter makes no request for it.
        val preFetched = preFetchedMembers
        if (listType == ListType.PRE_FETCHED && preFetched != null && adapter.items.isEmpty()) {
            adapter.onFetchSuccess(preFetched.members)
        }
        // Pulling down reloads the list from its first page.
        binding.pullRefreshLayout.setOnRefreshListener {
            adapter.refresh()
            binding.pullRefreshLayout.isRefreshing = false
        }
        return binding.root
    }

    /** Holds the row type that the list's adapter creates. */
    class RecyclerViewAdapter private constructor() {
        /** A member row of this list; rows are bound by [adapter]. */
        class ViewHolder(val adapter: GeneralMembersListAdapter, view: View) : MemberRowViewHolder(view)
    }

    companion object {
        private const val ARGUMENT_LIST_TYPE = "list_type"
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_MEMBER_ID = "id"
        private const val ARGUMENT_SPACE_ID = "space_id"
        private const val ARGUMENT_POST_ID = "post_id"
        private const val ARGUMENT_MEMBER_FILTER = "member_filter"
        private const val ARGUMENT_POPUP = "display_in_popup"
        private const val ARGUMENT_PRE_FETCHED = "pre_fetched"

        private fun create(listType: ListType, title: String, vararg values: Pair<String, Serializable?>) =
            GeneralMembersListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_LIST_TYPE, listType)
                    putString(ARGUMENT_TITLE, title)
                    values.forEach { (key, value) -> putSerializable(key, value) }
                }
            }

        /**
         * The members associated with member [memberId] by [listType] (referred, following,
         * followed, nearby), titled [associationName]; [asPopup] opens it over the current screen.
         */
        @JvmStatic
        @JvmOverloads
        fun forAssociation(
            memberId: Long,
            associationName: String,
            listType: ListType,
            asPopup: Boolean = false
        ): GeneralMembersListFragment =
            create(listType, associationName, ARGUMENT_MEMBER_ID to memberId, ARGUMENT_POPUP to asPopup)

        /** The members of bundle [spaceId] that match [options], titled [title]. */
        @JvmStatic
        fun forBundleMembersFiltered(title: String, spaceId: Long, options: MemberQueryOptions): GeneralMembersListFragment =
            create(ListType.BY_BUNDLE_MEMBER_FILTER, title, ARGUMENT_SPACE_ID to spaceId, ARGUMENT_MEMBER_FILTER to options)

        /** The already loaded [members], titled [title]. */
        @JvmStatic
        fun fromPreFetchedList(members: MemberList, title: String): GeneralMembersListFragment =
            create(ListType.PRE_FETCHED, title, ARGUMENT_PRE_FETCHED to members)

        /** The members of space [spaceId] that match [options], titled [title]. */
        @JvmStatic
        fun forSpaceMembersFiltered(title: String, spaceId: Long, options: MemberQueryOptions): GeneralMembersListFragment =
            create(ListType.BY_SPACE_MEMBER_FILTER, title, ARGUMENT_SPACE_ID to spaceId, ARGUMENT_MEMBER_FILTER to options)
    }
}
