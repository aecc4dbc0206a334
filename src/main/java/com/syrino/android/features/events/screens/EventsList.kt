package com.syrino.android.features.events.screens

import android.os.Bundle
import app.callbacks.dispatch.ListActionLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.EventListType
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.events.components.eventlistcard.EventListCardModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment

/**
 * One tab of the events screen: the occurrences of a space's events of one list type (upcoming,
 * nearby, the member's own, past), a page at a time. Each row opens its event; its more menu can
 * hide or delete the event, which takes it off the list.
 */
class EventsList : LegacyBaseTabbedChildListFragment<EventInstanceData>() {

    private val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>(ARGUMENT_SPACE, Network.current()) }

    @EventListType
    val listType: String by lazy { getArgumentSafe(ARGUMENT_LIST_TYPE, EventListType.DEFAULT) }

    /** Index of the last occurrence loaded; the next page starts after it. Null before the first page. */
    private var afterIndex: String? = null
    private var hasMorePages = true

    override val emptyText: String
        get() = resolveString(EventListType.getEmptyResultDisplayString(listType))

    override fun canFetchMore(): Boolean = hasMorePages

    override fun createListItem(): BaseComponent<*, *> = EventListCardComponent(EventListCardModel())

    override fun fetch(onSuccess: MNConsumer<List<EventInstanceData>>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getSpaceEventInstances(
            this, space.id, listType, afterIndex, PAGE_SIZE,
            MNConsumer<ListData<EventInstanceData>> { page ->
                // A short page is the last one.
                hasMorePages = page.items.size >= PAGE_SIZE
                page.items.lastOrNull()?.let { afterIndex = it.index }
                onSuccess.accept(page.items)
            },
            onError,
        )
    }

    /** The list loads when first shown; later it reloads only when asked to. */
    override fun needsRefresh(): Boolean = getItemsCount() == 0

    override fun populateListItem(component: BaseComponent<*, *>, data: EventInstanceData) {
        val card = component as EventListCardComponent
        card.model.setInstance(data).apply {
            onMoreMenuClickHandler = MNConsumer { model ->
                ListActionLambda(5, card, model.card, this@EventsList, data).invoke(null)
            }
        }.markDirty()
    }

    override fun resetPagination() {
        afterIndex = null
        hasMorePages = true
    }

    /**
     * Loads the list again from its first page: the callback gets the outcome, and the request
     * handler the occurrences that came (or the error).
     */
    fun fetchEvents(callback: MNConsumer<AppSessionResult?>, requestHandler: MNConsumer<Any?>) {
        resetPagination()
        fetch(
            MNConsumer { events ->
                onLoadSuccess(events)
                requestHandler.accept(events)
                callback.accept(AppSessionResult.success())
            },
            MNConsumer { error ->
                requestHandler.accept(error)
                callback.accept(AppSessionResult.from(error))
            },
        )
    }

    companion object {
        private const val ARGUMENT_SPACE = "space"
        private const val ARGUMENT_LIST_TYPE = "list_type"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun create(space: OwnableSpace, @EventListType listType: String): EventsList = EventsList().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_SPACE, space)
                putString(ARGUMENT_LIST_TYPE, listType)
            }
        }
    }
}
