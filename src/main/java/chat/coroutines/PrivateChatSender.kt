/*
 * Sends the held private chat event through the toggle event's event bus from a suspending call.
 */
package chat.coroutines

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.realtime.PrivateChatToggleEvent

class PrivateChatSender(
    val toggleEvent: PrivateChatToggleEvent,
    val chatEvent: PrivateChatEvent,
) {
    suspend fun send() {
        toggleEvent.eventBus.send(chatEvent)
    }
}
