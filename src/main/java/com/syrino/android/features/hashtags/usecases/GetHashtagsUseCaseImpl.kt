/*
 * Chooses which hashtag endpoint serves a lookup, based on a feature flag of the current network.
 * With suggestions enabled, the search term, the surrounding text and the target are sent through
 * requestHashtags. Otherwise getHashtags is used and the text is ignored. In both cases the
 * caller's consumers are handed on unchanged, so success and failure go straight back to the
 * caller.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsService

class GetHashtagsUseCaseImpl(
    private val hashtagsService: HashtagsService
) : GetHashtagsUseCase
{
    override fun invoke(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
    {
        // The flag is read afresh on every call, so a change to it takes effect on the next
        // invocation without rebuilding this use case.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAG_SUGGESTIONS)) {
            hashtagsService.requestHashtags(
                spaceId = spaceId,
                searchTerm = searchTerm,
                text = text,
                targetEntityType = targetEntityType,
                targetField = targetField,
                onSuccess = onSuccess,
                onError = onError
            )
        } else {
            // The text argument is not used on this path; only the search term drives the lookup.
            hashtagsService.getHashtags(
                spaceId = spaceId,
                searchTerm = searchTerm,
                targetEntityType = targetEntityType,
                targetField = targetField,
                onSuccess = onSuccess,
                onError = onError
            )
        }
    }
}
