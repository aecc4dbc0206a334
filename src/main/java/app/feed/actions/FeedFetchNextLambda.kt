/*
 * Holds a feed instance and forwards invoke to its fetchNext.
 */
package app.feed.actions

import com.syrino.android.features.feed.models.FeedInstance

class FeedFetchNextLambda(private val instance: FeedInstance) {

    suspend fun invoke() = instance.fetchNext()
}
