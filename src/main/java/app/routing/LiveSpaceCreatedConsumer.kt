/*
 * Handles one result for a live broadcast, and type chooses which kind of value is expected. Type
 * 0 turns created LiveSpace data into a space, caches it, attaches it to the broadcast and passes
 * it to a CallbackConsumer. It then either calls joinAsSpeaker or uses the speaker data already in
 * the reply. Any other type hands ChimeMeetingData, with the same handler and callbacks, to
 * LiveBroadcast.handleChimeMeetingData.
 */
package app.routing

import callbacks2.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Consumer that handles the result of creating a LiveSpace, or the Chime meeting data of a broadcast.
 */
class LiveSpaceCreatedConsumer(
    val broadcast: LiveBroadcast,
    val subscriptionHandler: SubscriptionHandler,
    val onSuccess: MNConsumer<ChimeMeetingData>,
    val onFailure: MNConsumer<CommandError>,
    val type: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (type) {
            0 -> (value as CreateLiveSpaceData).let { jsonData ->
                LiveSpaceImpl(jsonData).also { space ->
                    Spaces.cache(space)
                    // This is set before the speaker check, so the broadcast holds the space on
                    // both branches below.
                    broadcast.liveSpace = space
                    // The room made here joins the network's live rooms, which hear its attendees.
                    CallbackConsumer(20).accept(space)
                }

                with(jsonData.speaker) {
                    when {
                        // With empty speaker data, onSuccess and onFailure are left for
                        // joinAsSpeaker to call.
                        isEmpty -> broadcast.joinAsSpeaker(subscriptionHandler, onSuccess, onFailure)
                        else -> {
                            // Stored before onSuccess runs, so the callback can already read the
                            // data from the broadcast.
                            broadcast.chimeMeetingData = this
                            onSuccess.accept(this)
                        }
                    }
                }
            }
            else -> (value as ChimeMeetingData).let { data ->
                LiveBroadcast.handleChimeMeetingData(this.broadcast, this.subscriptionHandler, this.onSuccess, this.onFailure, data)
            }
        }
    }
}
