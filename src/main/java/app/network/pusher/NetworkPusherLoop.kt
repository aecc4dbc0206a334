package app.network.pusher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The work of a network "updated" realtime event, run in the listener's scope (ComponentAction
 * kind 19): the listener's network is fetched again, tied to the main activity's lifecycle, and
 * the coroutine ends once the fetch has answered. A failed fetch leaves the network as it was.
 */
suspend fun NetworkPusherLoop(listener: NetworkPusherEventListener) {
    suspendCancellableCoroutine { continuation ->
        listener.network.refresh(
            MBApplication.mainActivity,
            MNAction { if (continuation.isActive) continuation.resume(Unit) },
            MNConsumer<CommandError> { if (continuation.isActive) continuation.resume(Unit) }
        )
    }
}
