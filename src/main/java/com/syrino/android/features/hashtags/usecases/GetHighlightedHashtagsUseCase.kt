package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * Loads the next page (as the paginator says) of a space's highlighted hashtags.
 */
interface GetHighlightedHashtagsUseCase {
    suspend operator fun invoke(spaceId: Long, paginator: Paginator): SimpleResult<List<HighlightedHashtagData>, CommandError>
}
