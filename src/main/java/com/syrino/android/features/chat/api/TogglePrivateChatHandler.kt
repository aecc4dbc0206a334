package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance
import app.actions2.NavigationAction
import app.actions5.SettingsActionConsumer

/**
 * Private chat switches: screens subscribe to the private-chat events of the event bus for as long
 * as they are in a lifecycle state, the network-wide switch can be flipped, and the current user
 * can turn their own private chat on or off.
 */
class TogglePrivateChatHandler {

    /**
     * Calls [onEvent] with each private-chat event while [owner] is at least in [state]; the
     * subscription stops with the owner's lifecycle.
     */
    fun subscribeToEvent(
        owner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        onEvent: (PrivateChatEvent) -> Unit
    ) {
        owner.collectLifecycleAware(state, MBApplication.eventBus.subscribe().filterIsInstance<PrivateChatEvent>()) {
            onEvent(it)
        }
    }

    /**
     * Flips private chat for the whole current network and tells every subscriber, as the
     * network's realtime update does.
     */
    fun dispatch() {
        val network = Network.current()
        val enabled = !network.isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
        network.togglePrivateChat(enabled)
        MBApplication.eventBus.post(TogglePrivateChatEvent(enabled))
    }

    companion object {
        /**
         * Turns the current user's own private chat on or off: the change is applied at once,
         * sent to the server (chat reconnects once it is saved; a failure is shown and the change
         * dropped) and announced to the subscribers.
         */
        @JvmStatic
        fun toggle(enabled: Boolean) {
            val user = User.current()
            user.togglePrivateChat(enabled, true)
            val onSaveError = SettingsActionConsumer(27)
            user.commitChanges(MBApplication.getMainActivity(), NavigationAction(21), MNConsumer<CommandError> { onSaveError.accept(it) })
            MBApplication.eventBus.post(ToggleMemberPrivateChatEvent(enabled, user.id))
        }
    }
}
