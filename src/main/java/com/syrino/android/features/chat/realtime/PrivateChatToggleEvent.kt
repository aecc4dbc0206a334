/*
 * Applies private chat setting changes from three realtime events and rebroadcasts each one on the
 * event bus. Each branch parses the same PrivateChatUpdateData, updates local state on the network
 * or the current user, and then launches a coroutine in the given scope to post a matching event.
 * Nothing happens before the application is ready, or when parsing yields null.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PrivateChatUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrivateChatToggleEvent(
    internal val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope,
    private val network: Network,
    private val user: User,
) : RealtimeEvent() {

    override val events: Array<String> get() = arrayOf(
        "update_network_private_chat",
        "update_members_private_chat_control",
        "update_member_private_chat"
    )

    override fun parseAndProcess(eventName: String, json: String) {
        if (isApplicationReady) {
            // An event name outside these three falls through with no effect.
            when (eventName) {
                "update_network_private_chat" -> {
                    JsonConverter.deserializeInto(json, PrivateChatUpdateData::class.java)?.let {
                        // Local state is changed synchronously before the post is launched, so it
                        // is already updated by the time listeners receive the event.
                        network.togglePrivateChat(it.privateChat)
                        val event = TogglePrivateChatEvent(it.privateChat)
                        // parseAndProcess returns without waiting for the post to finish.
                        scope.launch {
                            eventBus.post(event)
                        }
                    }
                }

                "update_member_private_chat" -> {
                    JsonConverter.deserializeInto(json, PrivateChatUpdateData::class.java)?.let {
                        // Only the current user's own flag is changed locally, but the event is
                        // posted for any member. It carries the user id so listeners can tell
                        // whose setting changed.
                        if (user.id == it.userId) {
                            user.togglePrivateChat(it.privateChat)
                        }
                        val event = ToggleMemberPrivateChatEvent(it.privateChat, it.userId)
                        scope.launch {
                            eventBus.post(event)
                        }
                    }
                }

                "update_members_private_chat_control" -> {
                    JsonConverter.deserializeInto(json, PrivateChatUpdateData::class.java)?.let {
                        // This branch reads individualPrivateChatControl, not privateChat, from
                        // the payload.
                        network.toggleIndividualPrivateChatControl(it.individualPrivateChatControl)
                        val event = ToggleIndividualPrivateChatControlEvent(it.individualPrivateChatControl)
                        scope.launch {
                            eventBus.post(event)
                        }
                    }
                }
            }
        }
    }
}
