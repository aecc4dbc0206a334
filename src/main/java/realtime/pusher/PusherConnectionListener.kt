/*
 * Relays one Pusher connection's state changes to the Realtime channels registered under a single
 * authorization type. Each change is logged and copied into Realtime.connectionState. Every
 * CONNECTED after the first tells matching channels they reconnected, and any move out of
 * CONNECTED tells them they disconnected. Errors are only logged.
 */
package realtime.pusher

import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import timber.log.Timber
import java.net.UnknownHostException

class PusherConnectionListener(private val authType: AuthorizationType) : ConnectionEventListener {
    /**
     * The first CONNECTED is the initial connect rather than a reconnect, so it is skipped once,
     * and every later one notifies channels.
     */
    private var ignoreInitialConnect = true
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Timber.d(
            "Pusher State Change for authorization type '%s': %s -> %s",
            authType.name,
            change.previousState,
            change.currentState
        )
        Realtime.connectionState = change.currentState
        if (change.currentState == ConnectionState.CONNECTED) {
            if (ignoreInitialConnect) {
                ignoreInitialConnect = false
                return
            }
            for (channel: RealtimeChannel in Realtime.channelMap.values) {
                if (channel.authType == authType) {
                    channel.notifyReconnected()
                }
            }
        } else if (change.previousState == ConnectionState.CONNECTED) {
            for (channel: RealtimeChannel in Realtime.channelMap.values) {
                if (channel.authType == authType) {
                    channel.notifyDisconnected()
                }
            }
        }
    }

    override fun onError(message: String, code: String?, e: Exception?) {
        // Unknown host errors are logged without the exception.
        if (e is UnknownHostException) {
            Timber.d(
                "Pusher Connection Error for authorization type '%s': %s, Code: %s",
                authType.name,
                message,
                code
            )
        } else {
            Timber.d(
                e,
                "Pusher Connection Error for authorization type '%s': %s, Code: %s",
                authType.name,
                message,
                code
            )
        }
    }

}
