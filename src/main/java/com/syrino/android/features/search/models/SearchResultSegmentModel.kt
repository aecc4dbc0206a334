/*
 * Immutable display models for search result segments. Both variants carry title, custom field
 * name and member count text, and only the badge variant adds a single avatar, so code can read
 * the shared fields from the sealed base without casting.
 */
package com.syrino.android.features.search.models

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

@Immutable
sealed class SearchResultSegmentModel {
    abstract val titleModel: TextModel
    abstract val customFieldNameModel: TextModel
    abstract val memberCountModel: TextModel
    @Immutable
    data class BadgeSegmentModel(
        override val titleModel: TextModel,
        override val customFieldNameModel: TextModel,
        override val memberCountModel: TextModel,
        val singleAvatarModel: SingleAvatarModel,
    ):SearchResultSegmentModel()
    @Immutable
    data class MemberCategorySegmentModel(
        override val titleModel: TextModel,
        override val customFieldNameModel: TextModel,
        override val memberCountModel: TextModel,
    ):SearchResultSegmentModel()
}
