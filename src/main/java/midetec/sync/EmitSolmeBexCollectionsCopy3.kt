package midetec.sync

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Re-emits solmeBexCollections on solmeBexCollectionsFlow; callers must be in a suspend context.
 */
suspend fun NetworkImpl.EmitSolmeBexCollectionsCopy3() = solmeBexCollectionsFlow.emit(solmeBexCollections)
