/*
 * Applies realtime events about collections of SolmeBex spaces to the shared Network and then
 * tells observers about the change. parseAndProcess switches on the event name and deserializes
 * the JSON into the payload class for that event. A payload that comes back null is dropped.
 * Otherwise the change goes into Network at once. Observers then hear of it in one of two ways: an
 * event sent on the bus with scope, or a coroutine launched on scope that emits on the bus and on
 * solmeBexCollectionsFlow.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.midetec.SolmeBexCollectionImpl
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.api.SolmeBexCollectionDeletedEvent
import com.syrino.android.features.midetec.api.SolmeBexCollectionUpdatedEvent
import com.syrino.android.features.midetec.data.SolmeBexCollectionData
import com.syrino.android.features.midetec.data.PositionMapData
import com.syrino.android.features.midetec.data.pusher.CollectionDeletedData
import com.syrino.android.features.midetec.data.pusher.CollectionReorganizedEventData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SolmeBexCollectionPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network,
    val repository: SpaceRepository<SolmeBex>
) : RealtimeEvent() {
    /**
     * Each name here is a string that the when in parseAndProcess switches on, so adding an event
     * means adding it in both places.
     */
    override val events: Array<String>
        get() = arrayOf(
            "create_collection",
            "delete_collection",
            "update_collection",
            "reorder_spaces_collections",
            "reorder_spaces"
        )

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "create_collection" -> {
                // A payload that fails to deserialize ends handling before anything in the network
                // changes.
                val collectionData = json.deserializeInto(SolmeBexCollectionData::class.java) ?: return
                // The new collection is built from the payload with an empty list as its second
                // argument.
                val collection = SolmeBexCollectionImpl(collectionData, emptyList())
                network.insertSolmeBexCollection(collection)
                // The insert runs before the launch, so the list that syncInsertedCollection emits
                // already holds the new collection.
                scope.launch { syncInsertedCollection(collection) }
                return
            }

            "delete_collection" -> {
                val deletedCollectionData = json.deserializeInto(CollectionDeletedData::class.java) ?: return
                // Only a non-null result from removeSolmeBexCollection is announced, and the event
                // carries that returned value; on null nothing is sent.
                network.removeSolmeBexCollection(deletedCollectionData.collectionId)?.let {
                    eventBus.send(SolmeBexCollectionDeletedEvent(it), scope)
                    return
                }
            }

            "update_collection" -> {
                val updatedCollectionData = json.deserializeInto(CollectionUpdatedData::class.java) ?: return
                // As with delete, the event is sent only when updateSolmeBexCollection returns a
                // value, and the event wraps that value rather than the raw payload.
                network.updateSolmeBexCollection(updatedCollectionData)?.let {
                    eventBus.send(SolmeBexCollectionUpdatedEvent(it), scope)
                    return
                }
            }

            "reorder_spaces_collections" -> {
                // A null payload or a null positionMap skips both the reorder and the emit, since
                // both sit inside the let.
                json.deserializeInto(PositionMapData::class.java)?.positionMap?.let { collectionMap ->
                    network.reorderSolmeBexCollections(collectionMap)
                    scope.launch { syncCollectionPositions(collectionMap) }
                }
                return
            }

            "reorder_spaces" -> {
                // This payload names one collection, and its positionMap orders the spaces inside
                // that collection rather than the collections themselves.
                json.deserializeInto(CollectionReorganizedEventData::class.java)?.let { reorganizationData ->
                    network.reorderMideTec(
                        collectionId = reorganizationData.collectionId,
                        positionMap = reorganizationData.positionMap
                    )

                    scope.launch { syncSolmeBexCollectionReorg(reorganizationData) }
                }
                return
            }
        }
    }

    /**
     * Tells the collection's listeners it exists and the drawer that the collections changed.
     */
    private suspend fun syncInsertedCollection(collection: SolmeBexCollection) {
        // The single-collection event goes out first, then the whole collection list for observers
        // of the flow.
        eventBus.emit(SolmeBexCollectionUpdatedEvent(collection))
        network.solmeBexCollectionsFlow.emit(network.solmeBexCollections)
    }

    /**
     * The collections are in their new order: their observers get the reordered list.
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun syncCollectionPositions(positionMap: Map<Long, Int>) {
        // The reorder was applied synchronously before this coroutine was launched, so the list
        // read here is already in the new order.
        network.solmeBexCollectionsFlow.emit(network.solmeBexCollections)
    }

    /**
     * The spaces of one collection are in their new order: its observers get the reordered list.
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun syncSolmeBexCollectionReorg(data: CollectionReorganizedEventData) {
        // network.reorderMideTec ran before the launch, so the emitted list shows the collection's
        // spaces in their new positions.
        network.solmeBexCollectionsFlow.emit(network.solmeBexCollections)
    }
}
