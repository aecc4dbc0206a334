package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.chat.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment

/**
 * One tab of an event's guest list: the members of the event's space whose answer to the event
 * (at the instance shown) is [rsvpType], a page at a time.
 *
 * No request lists an event's answers per member, so the list pages the members of the event's
 * space and sorts them by the answers the app knows: the user's own answer from the event, and
 * "no answer" for everyone else.
 */
class RsvpMembersList : LegacyBaseTabbedChildListFragment<MemberData>() {

    val card: EventCard by lazy { requireArguments().getSerializable(ARGUMENT_CARD) as EventCard }

    val rsvpType: RsvpResponse by lazy { requireArguments().getSerializable(ARGUMENT_RSVP_TYPE) as RsvpResponse }

    /** Told the instance index whenever this list switches instance, so the other tabs follow. */
    var consumer: MNConsumer<String>? = null

    /** The member whose row is marked; an empty member marks none. */
    var selectedMember: MemberData = MemberData()

    var hasMembers = false

    /** The event instance the answers are for; blank for a non-recurring event. */
    private var instanceIndex: String = ""
    private var page = 1
    private var hasMorePages = true

    private val emptyTextView: TextView by lazy {
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            text = emptyStateText()
        }
    }

    override val emptyContainer: ContainerComponent by lazy {
        ContainerComponent.create().apply { addChild(ViewComponent(emptyTextView)) }
    }

    override fun canFetchMore(): Boolean = hasMorePages

    override fun createListItem(): BaseComponent<*, *> = SearchResultMemberComponent(SearchResultMemberModel(MemberData()))

    override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        loading = true
        updateEmptyState()
        val event = card.event
        val currentUserId = User.current().id
        NetworkPresenter.getSpaceAllMembers(
            this, event.spaceTag.id, page, PAGE_SIZE, null, null, null,
            MNConsumer<ListData<MemberData>> { result ->
                hasMorePages = result.items.size >= PAGE_SIZE
                page++
                // Only the user's own answer is known; the others count as not answered.
                val members = result.items.filter { member ->
                    val answer = if (member.id == currentUserId) event.response else RsvpResponse.NONE
                    answer == rsvpType
                }
                CallbackDispatcher(this, onSuccess, 9).accept(members)
            },
            MNConsumer<CommandError> { error ->
                loading = false
                updateEmptyState()
                onError.accept(error)
            },
        )
    }

    override fun needsRefresh(): Boolean = getItemsCount() == 0

    override fun populateListItem(component: BaseComponent<*, *>, data: MemberData) {
        val row = component as SearchResultMemberComponent
        row.model.memberData = data
        row.model.markDirty()
        row.rootView?.isSelected = data == selectedMember
    }

    override fun resetPagination() {
        page = 1
        hasMorePages = true
        hasMembers = false
    }

    /** Shows the answers for the event instance [index] from the next load on. */
    fun updateInstance(index: String) {
        instanceIndex = index
        resetPagination()
    }

    /**
     * Updates the text shown while the list is empty. A tab that loads before it is attached (its
     * parent refreshes it on resume) has no view yet: the text is set when the view is made.
     */
    fun updateEmptyState() {
        if (context != null) emptyTextView.text = emptyStateText()
    }

    /** A loading line, or that no one answered so. */
    private fun emptyStateText(): String = when {
        loading -> getString(R.string.rsvp_members_loading)
        !hasMembers -> rsvpType.getEmptyResultDisplayString().get(requireContext())
        else -> ""
    }

    companion object {
        private const val ARGUMENT_CARD = "card"
        private const val ARGUMENT_RSVP_TYPE = "rsvp_type"
        private const val PAGE_SIZE = 20

        /** The guests of [card] who answered [rsvpType]. */
        @JvmStatic
        fun create(card: EventCard, rsvpType: RsvpResponse): RsvpMembersList = RsvpMembersList().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_CARD, card)
                putSerializable(ARGUMENT_RSVP_TYPE, rsvpType)
            }
        }
    }
}
