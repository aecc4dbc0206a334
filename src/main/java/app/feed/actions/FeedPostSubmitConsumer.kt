/*
 * Handles the server reply to a post submit or edit, with the argument cast to PostData. For a new
 * post, every feed instance of the current network has its space query's filters and sorting
 * cleared and is marked stale. If the target space differs from the current network, its instances
 * get the same treatment. The new card is stored directly only when no instance was cleared, and
 * onComplete runs last in every case.
 */
package app.feed.actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class FeedPostSubmitConsumer(
    private val isEdit: Boolean,
    private val spaceId: Long,
    private val onComplete: MNAction,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        val postData = o as PostData
        if (!isEdit) {
            var hasCleared = false
            Feed.findInstancesForSpace(Network.current().id, -1L).forEach {
                val query = it.query
                if (query is SpaceFeedQuery && query.clearFiltersAndSorting()) {
                    it.signalCollectionStale()
                    hasCleared = true
                }
            }
            // Skipped when the post's space is the current network's own id, which avoids a second
            // pass over the same instances.
            if (spaceId != Network.current().id) {
                Feed.findInstancesForSpace(spaceId, -1L).forEach {
                    val query = it.query
                    if (query is SpaceFeedQuery && query.clearFiltersAndSorting()) {
                        it.signalCollectionStale()
                        hasCleared = true
                    }
                }
            }

            // For example, if one instance had filters to clear, hasCleared is true and storeCard
            // is not called.
            if (!hasCleared) {
                Feed.storeCard(FeedCard.createFromPostData(postData), true)
            }
        }
        if (!isEdit && postData.status == "posted") {
            //don't show on "save" draft
            ToastUtil.showDefault(R.string.toast_post_created)
        }

        onComplete.run()
    }
}
