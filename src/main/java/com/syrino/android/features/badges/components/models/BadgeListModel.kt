package com.syrino.android.features.badges.components.models

import com.syrino.android.data.contracts.IndexablePageableModel

/** The badges a badge list shows, loaded page by page by [pageableModel]. */
data class BadgeListModel(
    val pageableModel: IndexablePageableModel<BadgeListItemModel>,
)
