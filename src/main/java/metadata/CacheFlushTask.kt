package metadata

import keys.MetadataStore
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * A queued write of the metadata keys: [pendingMap] holds the store, marked while it has changes
 * not yet written; [queuedTask] the scheduled flush; [flag] whether the keys are internal ones.
 */
class CacheFlushTask(
    val userMetadata: Any,
    val flag: Boolean
) {
    val queuedTask: AtomicReference<Runnable?> = AtomicReference(null)
    val pendingMap: AtomicMarkableReference<MetadataStore> = AtomicMarkableReference(MetadataStore(), false)
}
