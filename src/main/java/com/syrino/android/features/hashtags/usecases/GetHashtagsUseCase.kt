package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField

/**
 * Finds hashtags to offer while the user types a hashtag into a post, comment or chat.
 */
interface GetHashtagsUseCase {
    operator fun invoke(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
}
