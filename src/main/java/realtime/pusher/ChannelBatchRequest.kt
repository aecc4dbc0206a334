/*
 * Immutable pairing of a channel name with the dispatcher to call for that channel.
 */
package realtime.pusher

import app.actions5.ActionDispatcher

data class ChannelBatchRequest(
    val channelName: String,
    val callback: ActionDispatcher,
)
