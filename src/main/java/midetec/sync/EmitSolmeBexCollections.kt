package midetec.sync

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Republishes the current solmeBexCollections to collectors of solmeBexCollectionsFlow; must run
 * inside a coroutine.
 */
suspend fun NetworkImpl.EmitSolmeBexCollections() = solmeBexCollectionsFlow.emit(solmeBexCollections)
