/*
 * Suspends while the main feed prefetches, passing the stored action through to it.
 */
package app.auth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.Feed

class FeedPrefetchCoroutine(val action: MNAction) {
    suspend fun run() {
        Feed.prefetchMainFeed(action)
    }
}
