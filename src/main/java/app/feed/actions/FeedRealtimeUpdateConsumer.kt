/*
 * Continuation for a realtime feed update. In mode 0 it receives the fetched space, records the
 * update as the remote last-seen, and may check for new activity. Any other mode is the failure
 * path and only logs a warning.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedUpdateData
import java.io.Serializable
import timber.log.Timber

class FeedRealtimeUpdateConsumer(
    private val update: FeedUpdateData,
    private val mode: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when(mode) {
            0 -> {
                val space = o as OwnableSpace
                val feedFeature = space.feedFeature
                feedFeature.updateRemoteLastSeen(update)
                // The check runs when no remote top feed ids are known yet or when new activity is
                // already flagged.
                if (feedFeature.remoteTopFeedIds.isEmpty() || space.feedFeature.hasFeedNewActivity) {
                    feedFeature.checkFeedForNewActivity()
                }
            }
            else -> {
                Timber.w("Failed fetching Space ${update.spaceId} in Feed.realtimeFeedUpdate()")
            }
        }

    }
}
