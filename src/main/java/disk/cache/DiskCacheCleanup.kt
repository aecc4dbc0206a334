@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package disk.cache

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineScope
import okio.blackholeSink
import okio.buffer
import java.io.IOException

/**
 * A background job that cleans up the disk cache.
 */
internal class DiskCacheCleanup(private val cache: DiskLruCache) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Holds the cache's monitor for the whole job, so other code synchronized on the cache
        // cannot run in between.
        synchronized(cache) {
            if (!cache.initialized || cache.closed) {
                return
            }
            try {
                cache.trimToSize()
            } catch (_: IOException) {
                // A failure here only sets a flag, and the journal step below still runs.
                cache.mostRecentTrimFailed = true
            }
            try {
                if (cache.journalRewriteRequired()) {
                    cache.writeJournal()
                }
            } catch (_: IOException) {
                cache.mostRecentRebuildFailed = true
                // From here on, anything written to the journal is discarded by the blackhole sink.
                cache.journalWriter = blackholeSink().buffer()
            }
        }
    }
}
