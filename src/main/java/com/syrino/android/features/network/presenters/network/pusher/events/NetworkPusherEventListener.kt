package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.deserializeInto
import app.dispatch2.ComponentAction
import kotlinx.coroutines.CoroutineScope

/**
 * Applies realtime events about the network itself: when its settings change, the network is
 * fetched again. Work it starts runs in [simpleScope].
 */
class NetworkPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val simpleScope: CoroutineScope,
    val network: Network,
) : RealtimeEvent() {

    override val events: Array<String>
        get() = arrayOf("updated")

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "updated" -> {
                val data: SpaceUpdatedData = json.deserializeInto() ?: return
                // Updates of other spaces belong to their own listeners.
                if (data.spaceType != SpaceType.NETWORK || data.spaceId != network.id) return
                // The refresh runs as a coroutine in simpleScope (NetworkPusherLoop); a failed
                // refresh is silent.
                ComponentAction(this, 19).run()
            }
        }
    }
}
