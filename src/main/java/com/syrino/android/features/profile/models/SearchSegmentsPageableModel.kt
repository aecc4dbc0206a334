package com.syrino.android.features.profile.models

import app.actions.loadSearchSegmentsPage
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * The segments of custom field [customFieldId] whose title matches [searchTerm], page by page.
 */
class SearchSegmentsPageableModel(
    val customFieldId: Long,
    val searchTerm: String
) : ListIndexablePageableModel<Segment>() {
    /** The next page to load, from 1. */
    var page = 1

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { loadSearchSegmentsPage(this) }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
