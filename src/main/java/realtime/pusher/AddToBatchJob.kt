/*
 * Wraps the dispatcher in a SolmeBexActionHandler bound to this channel with kind 2, then adds it
 * to Realtime's batch for the given Pusher client.
 */
package realtime.pusher

import app.solmebex.SolmeBexActionHandler
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.pusher.client.Pusher
import app.dispatch6.CallbackDispatcher

class AddToBatchJob(
    private val pusher: Pusher,
    private val channel: RealtimeChannel,
    private val batchItem: CallbackDispatcher,
) {
    suspend fun run() {
        Realtime.addToBatch(pusher, channel, SolmeBexActionHandler(batchItem, channel, 2))
    }
}
