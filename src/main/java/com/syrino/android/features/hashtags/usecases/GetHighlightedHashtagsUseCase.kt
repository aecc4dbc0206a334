package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.data.HighlightedHashtagData
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the next page (as the paginator says) of a space's highlighted hashtags.
 */
interface GetHighlightedHashtagsUseCase {
    suspend operator fun invoke(spaceId: Long, paginator: Paginator): SimpleResult<List<HighlightedHashtagData>, CommandError>

    /**
     * A pageable list of highlighted hashtags loaded through this use case, for a screen whose
     * pages load in [scope]; the space is set on the list before it loads.
     */
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope): HighlightedHashtags =
        HighlightedHashtags(PagePaginator.createDefault(), this)
}
