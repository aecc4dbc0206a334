/*
 * Declares three hashtag calls. Two are callback-based and report through onSuccess or onError.
 * The third suspends for one page and returns a SimpleResult instead.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.data.query.Paginator
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * Server access for hashtags: matches for a search term, suggestions for a text being written,
 * and a space's highlighted hashtags page by page.
 */
interface HashtagsService {

    /**
     * Takes only the search term, with the entity type and field the tag is meant for.
     */
    fun getHashtags(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )

    /**
     * Suspends for the page chosen by paginator; errors come back inside the result, not through a
     * callback.
     */
    suspend fun getHighlightedHashtags(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<List<HighlightedHashtagData>, CommandError>

    /**
     * Like getHashtags, but also takes the full text being written alongside the search term.
     */
    fun requestHashtags(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
}
