/*
 * Runs as a two-argument chain step on a VideoSource. Kind 0 fetches saved progress and passes o
 * as the action that follows.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class VideoSourceAction(private val source: VideoSource, private val handler: SubscriptionHandler, private val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        when(kind) {
            0 -> source.fetchSavedProgress(handler, o as MNAction)
            else -> {
                // Only a source whose type is exactly "video/mighty" fetches a streaming URI. Any
                // other type runs o straight through safeInvoke, so the chain continues without a
                // fetch.
                if (source.type == "video/mighty") {
                    source.fetchStreamingUri(handler, o as MNAction, o1 as MNConsumer<Any?>)
                }
                else {
                    MNCallback.safeInvoke(o as MNAction?)
                }
            }
        }
    }
}
