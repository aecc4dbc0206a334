/*
 * Keeps the app-wide list of live spaces and keeps two things in step with it: each space's
 * realtime attendee event registration and the online-live indicator of its parent space. A fetch
 * replaces the whole list, while dynamic adds and removes change single entries and tell the
 * registered handlers the affected index. Each change posts a refreshed or updated event on the
 * application event bus.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The constructor is private, so instances come only from create().
 */
class GlobalLiveSpaces private constructor() : LegacySimpleIndexablePageableModel<LiveSpace>()
{
    private val onItemRemoved: MutableList<MNBiConsumer<Int, LiveSpace>> = mutableListOf()
    private val onItemAdded: MutableList<MNBiConsumer<Int, LiveSpace>> = mutableListOf()

    companion object
    {
        @JvmStatic
        fun create(): GlobalLiveSpaces
        {
            return GlobalLiveSpaces()
        }
    }

    /**
     * With the default shouldClear of true, the current spaces are first unregistered and their
     * indicators turned off before the new data is registered. Duplicate ids in data are not
     * filtered here.
     */
    fun addAll(data: List<LiveSpace>, shouldClear: Boolean = true)
    {
        if (shouldClear) clear()

        data.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, true)
            it.registerRealtimeEvent(it.generalAttendeeEvent)
        }

        items.addAll(data)

        // The refreshed event is sent once per batch, and item-added handlers are not called for
        // batch additions.
        MBApplication.eventBus.send(GlobalLiveSpacesRefreshedEvent, MBApplication.scope)
    }

    fun addOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>)
    {
        onItemAdded.add(handler)
    }

    fun addOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>)
    {
        onItemRemoved.add(handler)
    }

    /**
     * Every held space turns its parent indicator off here, even when another space shares that
     * parent.
     */
    override fun clear()
    {
        items.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, false)
            it.unregisterRealtimeEvent(it.generalAttendeeEvent)
        }

        super.clear()
    }

    fun dynamicAdd(liveSpace: LiveSpace)
    {
        // A space whose id is already present is ignored, so handlers and events fire only for new
        // ids.
        if (items.any { it.id == liveSpace.id }) return

        items.add(liveSpace)

        onItemAdded.forEach {
            // The index is looked up after the append, so for a new space it is normally the last
            // position.
            it.accept(items.indexOf(liveSpace), liveSpace)
        }

        MBApplication.eventBus.send(GlobalLiveSpacesUpdatedEvent, MBApplication.scope)

        IndicatorsRepository.updateOnlineLiveSpaceIndicator(liveSpace.parentTag.id, true)
        liveSpace.registerRealtimeEvent(liveSpace.generalAttendeeEvent)
    }

    /**
     * Returns the removed index, or -1 when no space matched and nothing changed.
     */
    fun dynamicRemove(id: Long): Int
    {
        var position = 0

        // Index of the first space with the given id, or -1 when none matches
        val index = items.firstOrNull { position++; it.id == id }?.let { position - 1 } ?: -1
        if (index > -1)
        {
            val foundLiveSpace = items.removeAt(index)
            onItemRemoved.forEach {
                it.accept(index, foundLiveSpace)
            }

            MBApplication.eventBus.send(GlobalLiveSpacesUpdatedEvent, MBApplication.scope)

            // The parent indicator stays on if another space with the same parent remains after
            // the removal.
            if (!hasOnlineLive(foundLiveSpace.parentTag.id))
                IndicatorsRepository.updateOnlineLiveSpaceIndicator(foundLiveSpace.parentTag.id, false)
            foundLiveSpace.unregisterRealtimeEvent(foundLiveSpace.generalAttendeeEvent)
        }

        return index
    }

    fun fetch(handler: SubscriptionHandler)
    {
        // Without Chime available, no request is made and the list is left as it is.
        if (!AppUtil.hasChimeAvailable()) return

        Network.current().fetchLiveSpaces(
            handler,
            { addAll(it) },
            RxUtil.getEmptyConsumer())
    }

    fun get(id: Long): LiveSpace
    {
        // Callers get LiveSpace.EMPTY instead of null when no space has this id.
        return items.firstOrNull { it.id == id } ?: LiveSpace.EMPTY
    }

    fun getFromParent(parentSpaceId: Long): LiveSpace
    {
        // When several spaces share a parent, the first one in list order is returned.
        return items.firstOrNull { it.parentTag.id == parentSpaceId } ?: LiveSpace.EMPTY
    }

    fun hasOnlineLive(space: OwnableSpace): Boolean
    {
        return items.any { it.parentTag.id == space.id }
    }

    fun hasOnlineLive(spaceId: Long): Boolean
    {
        return items.any { it.parentTag.id == spaceId }
    }

    fun isEmpty(): Boolean
    {
        return items.isEmpty()
    }

    fun removeOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>)
    {
        onItemAdded.remove(handler)
    }

    fun removeOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>)
    {
        onItemRemoved.remove(handler)
    }
}
