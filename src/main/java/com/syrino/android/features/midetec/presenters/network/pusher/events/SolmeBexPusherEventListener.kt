/*
 * Applies realtime events about single SolmeBex spaces and the current user's membership in them.
 * For each event parseAndProcess deserializes a payload and returns early on null. It then updates
 * the user's role flags, the shared Network and the space repository, in that order where more
 * than one is touched, before notifying screens on the event bus. Loading a newly joined space and
 * the notices for a left space run later, in coroutines on scope. Refresh and fetch calls pass
 * subscriptionHandler, which reads MBApplication.mainActivity on every access.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import com.syrino.android.features.midetec.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.midetec.data.pusher.SolmeBexMovedData
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.data.pusher.UserLeftSpaceEventData
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SolmeBexPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network,
    val repository: SpaceRepository<SolmeBex>,
    val user: User
) : RealtimeEvent() {

    // Refresh requests are tied to the main activity's lifecycle
    private val subscriptionHandler: SubscriptionHandler
        get() = MBApplication.mainActivity

    /**
     * These strings are the branch labels of the when in parseAndProcess, so a new event must be
     * added in both places.
     */
    override val events: Array<String>
        get() = arrayOf(
            "update_space_collection",
            "reorder_navigation_tabs",
            "updated",
            "deleted",
            "user_join",
            "user_leave"
        )

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "update_space_collection" -> {
                val data: SolmeBexMovedData = json.deserializeInto(SolmeBexMovedData::class.java) ?: return
                // The network's collections are updated before the repository check, so this
                // happens even for a space that is not loaded.
                network.updateSolmeBexCollection(data)

                // An entry whose isValid is false ends handling here; only a valid loaded space
                // gets its collection changed.
                val space = repository[data.spaceId].takeIf { it.isValid } ?: return
                space.updateCollection(data.newCollectionId)
            }

            "reorder_navigation_tabs" -> {
                val reorganizationData: SolmeBexFeaturesReorderedData = json.deserializeInto(SolmeBexFeaturesReorderedData::class.java) ?: return

                // Only a flex space or the network itself has its tabs reordered; any other space
                // type is ignored.
                when (reorganizationData.spaceType) {
                    SpaceType.FLEX_SPACE -> {
                        // When the flex space is not valid in the repository, no reorder and no
                        // event happen.
                        repository[reorganizationData.spaceId].takeIf { it.isValid }?.let {
                            it.reorderFeatureTabs(reorganizationData)
                            eventBus.send(OwnableSpaceFeaturesReorganizedEvent(it), scope)
                        }
                    }

                    SpaceType.NETWORK -> {
                        // For NETWORK the tabs belong to the network object, and that object is
                        // the event's subject.
                        network.reorderFeatureTabs(reorganizationData)
                        eventBus.send(OwnableSpaceFeaturesReorganizedEvent(network), scope)
                    }

                    else -> {}
                }
            }

            "updated" -> {
                val data: SpaceUpdatedData = json.deserializeInto(SpaceUpdatedData::class.java) ?: return

                val isRepositorySpace = repository[data.spaceId].isValid
                // A space counts as known if it is valid in the repository or appears in any of
                // the network's collections.
                val isKnownSpace = isRepositorySpace || network.hasSolmeBexInCollections(data.spaceId)

                if (data.spaceType == SpaceType.FLEX_SPACE && isKnownSpace) {
                    // The success and error callbacks are empty, so this only reloads the space
                    // and reports nothing itself.
                    repository.refresh(subscriptionHandler, data.spaceId, { }, { })
                }
            }

            "deleted" -> {
                val data: SpaceDeletedData = json.deserializeInto(SpaceDeletedData::class.java) ?: return

                // Deletions of any space type other than a flex space are ignored.
                if (data.spaceType !== SpaceType.FLEX_SPACE) { return }

                user.toggleSolmeBexMember(data.spaceId, false)
                user.toggleSolmeBexModerator(data.spaceId, false)
                user.toggleSolmeBexHost(data.spaceId, false)
                // The payload's collection id and space count go to removeSolmeBex along with the
                // space id, and the space is then dropped from the repository before
                // SpaceDeletedEvent is sent.
                network.removeSolmeBex(data.spaceId, data.collectionId, data.collectionSpaceCount)
                repository.remove(data.spaceId)
                eventBus.send(SpaceDeletedEvent(data.spaceId), scope)
            }

            "user_join" -> {
                val data: UserJoinedSpaceEventData = json.deserializeInto(UserJoinedSpaceEventData::class.java) ?: return

                // Only a join by this user into a flex space is handled; joins by other users are
                // ignored.
                if (user.id != data.userId || data.spaceType !== SpaceType.FLEX_SPACE) { return }

                // The role comes from the payload's membership and is set before the space is
                // fetched or refreshed.
                user.toggleSolmeBexRole(data.spaceId, data.membership.role)

                // A space that is not loaded is fetched and filed in syncJoinedSpace; a loaded one
                // is refreshed through SolmeBex.refresh with empty callbacks.
                if (repository[data.spaceId].isNotValid) {
                    scope.launch { syncJoinedSpace(data) }
                } else {
                    SolmeBex.refresh(subscriptionHandler, data.spaceId, { }, { })
                }
            }

            "user_leave" -> {
                val data: UserLeftSpaceEventData = json.deserializeInto(UserLeftSpaceEventData::class.java) ?: return

                if (user.id != data.userId || data.spaceType !== SpaceType.FLEX_SPACE) { return }

                // These are the same three flags that are cleared on delete, but here
                // removeSolmeBex gets only the id and the repository keeps the space.
                user.toggleSolmeBexMember(data.spaceId, false)
                user.toggleSolmeBexModerator(data.spaceId, false)
                user.toggleSolmeBexHost(data.spaceId, false)
                network.removeSolmeBex(data.spaceId)
                scope.launch { syncLeftSpace(data) }
            }
        }
    }

    /**
     * Loads the space the user joined, files it in the network's collections and tells the
     * screens showing it.
     */
    internal fun syncJoinedSpace(data: UserJoinedSpaceEventData) {
        // getOrFetch returns the space through the first consumer; on error only a warning is
        // logged, and the role set in parseAndProcess is left as it is.
        repository.getOrFetch(
            subscriptionHandler,
            data.spaceId,
            MNConsumer { space ->
                network.addJoinedSolmeBex(space)
                eventBus.send(UserJoinedSpaceEvent(data.spaceId), scope)
            },
            MNConsumer { error -> Timber.w("Could not load joined space %d: %s", data.spaceId, error.message) }
        )
    }

    /**
     * Tells the screens showing the space that the user left it, and the drawer that the
     * collections changed.
     */
    private suspend fun syncLeftSpace(data: UserLeftSpaceEventData) {
        // The left-space event goes first, then the full collection list, which already lacks the
        // space because removeSolmeBex ran before the launch.
        eventBus.emit(UserLeftSpaceEvent(data.spaceId))
        network.solmeBexCollectionsFlow.emit(network.solmeBexCollections)
    }
}
