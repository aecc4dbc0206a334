package com.syrino.android.features.profile.models

import app.actions.loadCustomFieldsPage
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField

/**
 * A member's custom fields (profile questions and answers), loaded page by page from the server,
 * and the edits made to them before the profile is saved.
 */
class CustomFieldsPageableModel @JvmOverloads constructor(
    val userId: Long,
    val includeBadges: Boolean,
    val customFieldVisiblity: CustomFieldVisiblityType,
    val includeOnlyWithResponses: Boolean,
    val fetchAllSegments: Boolean = false
) : ListIndexablePageableModel<CustomField>() {

    /** The next page to load; starts at 1 and advances on each successful load. */
    var page = 1

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { loadCustomFieldsPage(this) }

    /** Adds a page fetched elsewhere, as the first page of the profile's supplemental data. */
    fun addCommandResponse(result: ListData<CustomField>) {
        items.addAll(result.items)
        page++
        nextPageLoadStrategy.hasMore = items.size < result.totalCount
    }

    fun updateTextField(customFieldId: Long, text: String) {
        items.firstOrNull { it.id == customFieldId }?.textAnswer = text
    }

    fun updateSelectedSegments(customFieldId: Long, selectedItems: List<*>) {
        items.firstOrNull { it.id == customFieldId }?.selectSegments(selectedItems)
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
