package com.syrino.android.features.profile.models

import app.actions.loadSegmentsPage
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * The segments (answers) member [userId] holds in custom field [customFieldId], page by page.
 */
class SegmentsPageableModel(
    val userId: Long,
    val customFieldId: Long
) : ListIndexablePageableModel<Segment>() {
    /** The next page to load, from 1. */
    var page = 1

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { loadSegmentsPage(this) }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
