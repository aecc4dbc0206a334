package com.syrino.android.features.badges.usecases

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** The badge with [badgeId]: its segment, from the cache or fetched; null when the id is not a segment. */
class GetBadgeUseCase {

    suspend operator fun invoke(badgeId: Long): SimpleResult<Segment?, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Segment?, CommandError>>()
        Space.getOrFetch(
            MBApplication.getMainActivity(), badgeId, null, null,
            { space -> deferred.complete(SimpleResult.success(space as? Segment)) },
            { error -> deferred.complete(SimpleResult.error(error)) },
        )
        return deferred.await()
    }
}
