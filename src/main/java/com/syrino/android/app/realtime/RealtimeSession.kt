package com.syrino.android.app.realtime

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.ActivityOnPostRealtimeEvent
import com.syrino.android.app.realtime.events.FeedActivityEvent
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.realtime.events.VideoUploadActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import timber.log.Timber

/**
 * The realtime channels of the signed-in session: the current network's channel with the
 * session's listeners and its presence channel (who is online), and the private channels that
 * screens attach listeners to by name.
 * Channels opened here are user-authorized and go when their last listener goes.
 */
object RealtimeSession {

    private val sessionChannels = mutableListOf<RealtimeChannel>()

    /**
     * Opens the current network's channel with the feed, post, user and network listeners, and its
     * presence channel.
     */
    @JvmStatic
    fun registerSessionChannels() {
        val channelName = Network.current().channelName
        if (channelName.isBlank()) {
            Timber.w("The current network has no realtime channel")
            return
        }
        val bus = MBApplication.eventBus
        val scope = MBApplication.scope
        listOf(
            PostActivityEvent(bus, scope),
            ActivityOnPostRealtimeEvent(bus, scope),
            UserActivityEvent(bus, scope, IndicatorsRepository),
            FeedActivityEvent(),
            VideoUploadActivityEvent(),
            NetworkPusherEventListener(bus, scope, Network.current())
        ).forEach { registerPrivateEventListener(channelName, it) }
        Realtime.getChannel(channelName)?.let { sessionChannels.add(it) }
        val presenceChannelName = Network.current().presenceChannelName
        if (presenceChannelName.isNotBlank()) {
            Realtime.register(RealtimeChannel.createPresence(presenceChannelName))
            Realtime.getChannel(presenceChannelName)?.let { sessionChannels.add(it) }
        }
    }

    @JvmStatic
    fun unregisterSessionChannels() {
        sessionChannels.forEach { it.unregisterChannel() }
        sessionChannels.clear()
    }

    /**
     * Adds [listener] to the user-authorized private channel [channelName], opening the channel
     * if it is not open yet.
     */
    @JvmStatic
    fun registerPrivateEventListener(channelName: String, listener: RealtimeEvent) {
        val existing = Realtime.getChannel(channelName)
        if (existing != null) {
            existing.registerEventListener(listener)
            return
        }
        val channel = RealtimeChannel.createPrivate(channelName, true)
        channel.registerEventListener(listener)
        Realtime.register(channel)
    }

    /** Removes [listener]; the channel closes once no listener is left on it. */
    @JvmStatic
    fun unregisterPrivateEventListener(channelName: String, listener: RealtimeEvent) {
        val channel = Realtime.getChannel(channelName) ?: return
        channel.unregisterEventListener(listener)
        if (!channel.hasListeners) {
            sessionChannels.remove(channel)
            channel.unregisterChannel()
        }
    }
}
