package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The attendees of a live room who can be invited onto the stage (everyone not speaking), loaded
 * page by page and filtered by a search term, with which of them are picked.
 */
class LiveSelectableAttendees(
    private val liveSpace: LiveSpace
) : LegacySimpleIndexablePageableModel<LiveSelectableAttendeeModel>() {

    private var page = 1
    private var hasMore = true
    private var searchTerm = ""

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override val hasNext: Boolean get() = hasMore

    /**
     * A new term starts the list over from its first page.
     */
    fun setSearchTerm(term: String) {
        if (term == searchTerm) return
        searchTerm = term
        clear()
    }

    override fun clear() {
        super.clear()
        page = 1
        hasMore = true
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (!hasMore) {
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        liveSpace.getMembers(
            handler,
            page,
            PER_PAGE,
            searchTerm,
            { attendees ->
                // An empty or short page is the last one.
                hasMore = attendees.size >= PER_PAGE
                page++
                val invitable = attendees.filter { !it.isSpeaker() }.map { LiveSelectableAttendeeModel(it) }
                items.addAll(invitable)
                MNCallback.safeInvoke(onSuccess, invitable.size)
            },
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }

    fun selectMemberAt(index: Int) {
        items[index].setSelected(true)
    }

    /** Once the picks are full, nobody else can be picked. */
    fun disableAllUnselected() {
        items.filter { !it.isSelected }.forEach { it.markDisabled() }
    }

    fun enableAll() {
        items.forEach { it.markEnabled() }
    }

    private companion object {
        const val PER_PAGE = 20
    }
}
