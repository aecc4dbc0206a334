package midetec.sync

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Sends the current solmeBexCollections value to solmeBexCollectionsFlow collectors;
 * coroutine-only call.
 */
suspend fun NetworkImpl.EmitSolmeBexCollectionsCopy2() = solmeBexCollectionsFlow.emit(solmeBexCollections)
