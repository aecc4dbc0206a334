/*
 * Keeps an in-memory cache of spaces keyed by id, plus a state flow holding the currently selected
 * space. Lookups by id send the intermediate and current network ids to Network and every other id
 * to the map. The session callbacks clear the cache, and iteration and forEachSolmeBex follow the
 * map's insertion order. setCurrentSpace publishes to the flow directly for the network ids, or
 * after an asynchronous fetch for any other id.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.presenters.utils.RxUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

object Spaces : SessionModel, Iterable<Space> {

    /**
     * Insertion order is kept, so iteration and forEachSolmeBex follow the order spaces were
     * first cached; re-caching an id replaces its value without moving it.
     */
    private val cachedSpaces: MutableMap<Long, Space> = LinkedHashMap()

    // The intermediate and current network spaces are never cached here
    @JvmStatic
    fun cache(space: Space): Space {
        // Spaces flagged isNotValid are dropped as well; the argument is returned either way, so a
        // caller can wrap a value in cache(...) and keep using the result.
        if (!space.isNotValid && space.id != Network.intermediate().id && space.id != Network.current().id) {
            cachedSpaces[space.id] = space
        }
        return space
    }

    fun clearCache() {
        cachedSpaces.clear()
    }

    fun forEachSolmeBex(function: (SolmeBex) -> Unit) {
        cachedSpaces.values.filterIsInstance<SolmeBex>().forEach(function)
    }

    operator fun get(spaceId: Long): Space? {
        return when (spaceId) {
            // The two network ids are answered from Network on every call, because cache() never
            // stores them.
            Network.intermediate().id -> Network.intermediate(true)
            Network.current().id -> Network.current()
            else -> cachedSpaces[spaceId]
        }
    }

    fun isAnyLiveSpaceInPip(): Boolean =
        cachedSpaces.any { (_, space) -> space is LiveSpace && space.isInPipMode }

    fun isCached(spaceId: Long): Boolean {
        return cachedSpaces.containsKey(spaceId)
    }

    /**
     * Iterates the live map values, so caching or removing a space during iteration invalidates
     * the iterator.
     */
    override fun iterator(): Iterator<Space> = cachedSpaces.values.iterator()

    override fun onSessionInitialize() {
        clearCache()
        cache(Network.current())
    }

    override fun onSessionShutdown() {
        clearCache()
    }

    override fun onSessionTerminate() {
        clearCache()
    }

    fun removeCached(spaceId: Long) {
        Timber.d("Removing $spaceId from Cache")
        cachedSpaces.remove(spaceId)
    }

    /**
     * Holds Space.EMPTY until the first setCurrentSpace call succeeds.
     */
    internal val currentSpaceState: MutableStateFlow<Space> = MutableStateFlow(Space.EMPTY)
    internal val currentSpaceFlow: StateFlow<Space> = currentSpaceState.asStateFlow()

    val currentSpace: StateFlow<Space>
        get() = currentSpaceFlow

    /**
     * For other ids only onSuccess writes to the flow, so a failed fetch leaves the previous space
     * in place.
     */
    fun setCurrentSpace(spaceId: Long) {
         when (spaceId) {
            Network.intermediate().id -> currentSpaceState.update { Network.intermediate(true) }
            Network.current().id -> currentSpaceState.update { Network.current() }
            else -> Space.getOrFetch(
                handler = MBApplication.getMainActivity(),
                spaceId = spaceId,
                onSuccess = { space -> currentSpaceState.update { space } },
                onError = RxUtil.getEmptyConsumer()
            )
        }
    }
}
