package midetec.sync

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Pushes solmeBexCollections into solmeBexCollectionsFlow again; suspends while emit suspends.
 */
suspend fun NetworkImpl.EmitSolmeBexCollectionsCopy() = solmeBexCollectionsFlow.emit(solmeBexCollections)
