package com.syrino.android.features.events.screens

import android.os.Bundle
import app.chat.CallbackDispatcher
import app.dispatch5.DeferredActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * The guest list of an event: one tab per answer (going, maybe, not going, no answer), with a
 * more menu for the list shown. Switching the instance in one tab switches the others.
 */
class RsvpMembersFragment : LegacyBaseTabbedParentFragment() {

    private val card: EventCard by lazy { requireArguments().getSerializable(ARGUMENT_CARD) as EventCard }

    val event: Event
        get() = card.event

    /** The id of the last request sent from this screen (such as a message to the guests). */
    var requestId: String = ""

    /** The tab shown, or null before the tabs are set up. */
    @get:JvmName("currentChildFragmentOrNull")
    val currentChildFragment: MBFragment?
        get() = getCurrentChildFragment()

    override fun onSetupParent(onRefresh: MNAction) {
        setTitle(resolveString(R.string.rsvp_members_title))
        setTitleRightIcon(R.drawable.ic_more_actions, DeferredActionRunner(this, 18))
        RESPONSES.forEach { response ->
            val list = RsvpMembersList.create(card, response)
            list.consumer = CallbackDispatcher(response, this, 8)
            registerTab(response.value, response.displayString.get(requireContext()), list)
        }
    }

    override fun onPopulateParent() {
        (getCurrentChildFragment() as? RsvpMembersList)?.refreshList()
    }

    /** Reloads the guests who answered [response], after a change in [space]. */
    fun fetchMembers(space: OwnableSpace, response: RsvpResponse) {
        listFor(response)?.apply {
            resetPagination()
            refreshList(true)
        }
    }

    /** Reloads the guests who answered [response] to the event instance [instanceId]. */
    fun fetchMembersForInstance(instanceId: String, response: RsvpResponse) {
        listFor(response)?.apply {
            updateInstance(instanceId)
            refreshList(true)
        }
    }

    private fun listFor(response: RsvpResponse): RsvpMembersList? = getChildFragment(response.value) as? RsvpMembersList

    companion object {
        private const val ARGUMENT_CARD = "card"
        private val RESPONSES = listOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)

        /** The guest list of the event of [card]. */
        @JvmStatic
        fun create(card: EventCard): RsvpMembersFragment = RsvpMembersFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_CARD, card) }
        }
    }
}
