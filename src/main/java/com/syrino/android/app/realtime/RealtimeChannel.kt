package com.syrino.android.app.realtime

import app.dispatch6.CallbackDispatcher
import com.pusher.client.Pusher
import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.data.json.PresenceData
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One Pusher channel of the app: its name, whose credentials authorize it, how it is subscribed,
 * and the [RealtimeEvent] listeners that get the events received on it.
 */
class RealtimeChannel private constructor(
    val channelName: String,
    val authType: AuthorizationType,
    val subscriptionType: PusherSubscriptionType
) : PresenceChannelEventListener {

    private val listeners = CopyOnWriteArrayList<RealtimeEvent>()
    private var channelInstance: Channel? = null

    /** Whether the connection carrying this channel is up. */
    var isConnected: Boolean = false
        private set

    /** Every event name that a registered listener handles. */
    val eventNames: Array<String>
        get() = listeners.flatMap { it.events.asList() }.distinct().toTypedArray()

    val hasListeners: Boolean
        get() = listeners.isNotEmpty()

    fun registerEventListener(listener: RealtimeEvent) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            // Events bound after subscribing are bound on the live channel as well.
            channelInstance?.let { channel -> listener.events.forEach { channel.bind(it, this) } }
        }
    }

    fun unregisterEventListener(listener: RealtimeEvent) {
        listeners.remove(listener)
        channelInstance?.let { channel ->
            listener.events.filter { it !in eventNames }.forEach { channel.unbind(it, this) }
        }
    }

    /** Subscribes on [pusher] now that the channel is authorized. */
    fun subscribe(pusher: Pusher) {
        CallbackDispatcher(this, 27).invoke(pusher)
    }

    fun attachChannelInstance(channel: Channel) {
        channelInstance = channel
        isConnected = true
    }

    fun notifyReconnected() {
        Timber.d("Channel $channelName reconnected")
        isConnected = true
        listeners.forEach { it.onReconnected() }
    }

    fun notifyDisconnected() {
        Timber.d("Channel $channelName disconnected")
        isConnected = false
    }

    /** Sends a client event on the channel; does nothing until it is subscribed. */
    fun triggerEvent(trigger: ChatTypingTrigger) {
        val channel = channelInstance as? PrivateChannel
        if (channel == null || !channel.isSubscribed) {
            Timber.w("Can not trigger ${trigger.eventName} on $channelName: not subscribed")
            return
        }
        channel.trigger(trigger.eventName, trigger.data)
    }

    /** Takes the channel out of the app's registry and unsubscribes it. */
    fun unregisterChannel() {
        Realtime.unregister(channelName)
        channelInstance = null
        isConnected = false
    }

    /** Pusher calls this on its own thread; the listeners get the event on the main thread. */
    override fun onEvent(event: PusherEvent) {
        val eventName = event.eventName
        val data = event.data ?: return
        AppUtil.runOnUiThread { listeners.filter { eventName in it.events }.forEach { it.parseAndProcess(eventName, data) } }
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Timber.d("Subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String, e: Exception?) {
        Timber.e(e, "Authentication failed for $channelName: $message")
    }

    override fun onUsersInformationReceived(channelName: String, users: Set<User>) {
        Timber.d("${users.size} members present on $channelName")
        users.forEach { updatePresence(it, true) }
    }

    override fun userSubscribed(channelName: String, user: User) {
        Timber.d("Member ${user.id} joined $channelName")
        updatePresence(user, true)
    }

    override fun userUnsubscribed(channelName: String, user: User) {
        Timber.d("Member ${user.id} left $channelName")
        updatePresence(user, false)
    }

    /** Hands a member's coming or going to [Presence], on the main thread as the events are. */
    private fun updatePresence(user: User, isOnline: Boolean) {
        val payload = PresenceData().also {
            it.id = user.id.toLong()
            it.isOnline = isOnline
        }
        AppUtil.runOnUiThread { Presence.updateFromRealtime(payload) }
    }

    companion object {
        /**
         * A private channel; [isUserChannel] says whether the signed-in user's credentials
         * authorize it (else the application's).
         */
        @JvmStatic
        fun createPrivate(channelName: String, isUserChannel: Boolean): RealtimeChannel =
            RealtimeChannel(
                channelName,
                if (isUserChannel) AuthorizationType.USER else AuthorizationType.APPLICATION,
                PusherSubscriptionType.PRIVATE
            )

        /** A presence channel, authorized with the signed-in user's credentials. */
        @JvmStatic
        fun createPresence(channelName: String): RealtimeChannel =
            RealtimeChannel(channelName, AuthorizationType.USER, PusherSubscriptionType.PRESENCE)
    }
}
