/*
 * Bridges the hashtag service contract onto NetworkPresenter, always passing
 * MBApplication.mainActivity as the activity argument. The two callback methods forward results
 * and errors straight to the caller's consumers. The suspend method turns the same callback style
 * into a direct return value by completing a CompletableDeferred from whichever callback fires. No
 * state is kept between calls.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData
import kotlinx.coroutines.CompletableDeferred

class HashtagsServiceImpl : HashtagsService
{
    override fun getHashtags(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
    {
        // Each lambda forwards to accept on the matching consumer, so results reach the caller on
        // whatever thread NetworkPresenter invokes its callbacks.
        NetworkPresenter.getHashtags(
            mainActivity = MBApplication.mainActivity,
            searchTerm = searchTerm,
            spaceId = spaceId,
            targetEntityType = targetEntityType,
            targetField = targetField,
            onSuccess = { result -> onSuccess.accept(result) },
            onError = { commandError -> onError.accept(commandError) }
        )
    }

    override suspend fun getHighlightedHashtags(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<List<HighlightedHashtagData>, CommandError>
    {
        // The first callback to run completes the deferred; CompletableDeferred ignores any later
        // complete call, so one request yields exactly one result.
        val deferred = CompletableDeferred<SimpleResult<List<HighlightedHashtagData>, CommandError>>()
        // The paginator is turned into query parameters here, so paging state comes entirely from
        // the caller's Paginator.
        NetworkPresenter.getHighlightedHashtags(
            mainActivity = MBApplication.mainActivity,
            spaceId = spaceId,
            params = paginator.buildQueryMap(),
            onSuccess = { result -> deferred.complete(SimpleResult.Success(result)) },
            onError = { commandError -> deferred.complete(SimpleResult.Failure(commandError)) }
        )
        // Suspends until a callback runs; if neither ever fires, the coroutine stays suspended
        // until it is cancelled.
        return deferred.await()
    }

    override fun requestHashtags(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
    {
        // Same call shape as getHashtags, except that the free text is also sent.
        NetworkPresenter.requestHashtags(
            mainActivity = MBApplication.mainActivity,
            searchTerm = searchTerm,
            text = text,
            spaceId = spaceId,
            targetEntityType = targetEntityType,
            targetField = targetField,
            onSuccess = { result -> onSuccess.accept(result) },
            onError = { commandError -> onError.accept(commandError) }
        )
    }
}
