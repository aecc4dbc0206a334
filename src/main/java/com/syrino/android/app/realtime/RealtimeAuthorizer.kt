package com.syrino.android.app.realtime

import com.pusher.client.ChannelAuthorizer

/**
 * Answers Pusher's authorization of a channel from the batch authorization that [Realtime]
 * already got for it, and asks [fallback] (one HTTP call per channel) for channels not in a batch.
 */
class RealtimeAuthorizer(private val fallback: ChannelAuthorizer) : ChannelAuthorizer {

    override fun authorize(channelName: String, socketId: String): String =
        Realtime.getChannelAuth(channelName) ?: fallback.authorize(channelName, socketId)
}
