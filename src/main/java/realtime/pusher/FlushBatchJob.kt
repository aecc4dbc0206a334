/*
 * Suspends for 500 ms without blocking the thread, then flushes Realtime's pending batch for the
 * given Pusher client.
 */
package realtime.pusher

import com.syrino.android.app.realtime.Realtime
import com.pusher.client.Pusher
import kotlinx.coroutines.delay

class FlushBatchJob( private val pusher: Pusher ) {
    suspend fun run() {
        delay(500L)
        Realtime.flushBatch( pusher )
    }
}
