/*
 * Wraps another consumer so that a feed fetch result first updates indicator state and is then
 * forwarded unchanged. With kind 0 the object is a FeedCard list, and the ids of its leading cards
 * are recorded for the feed's parentId. Any other kind takes a CommandError, logs a warning and
 * forwards it.
 */
package app.callbacks5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import timber.log.Timber

class FeedIndicatorConsumer(
        val feed: SolmeBexFeedImpl,
        val consumer: MNConsumer<Any?>,
        val kind: Int,
    ): MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {

        when(kind) {

            0 -> {
                obj as List<FeedCard>
                // take caps the count without failing on short lists: with a cap of 20 and 5
                // cards, all 5 ids are stored, and with 30 cards, the first 20 are stored.
                IndicatorsRepository.updateFeedIndicator(
                    feed.parentId,
                    lastSeenFeedIds = obj.take(AppConfig.lastSeenFeedIdsCap).map { it.id }
                )
                consumer.accept(obj)
            }

            else -> {
                obj as CommandError
                Timber.w("Failed to fetch top feed IDs for '${feed.data.name}' (ID: ${feed.parentId})")
                consumer.accept(obj)
            }
        }

    }
}
