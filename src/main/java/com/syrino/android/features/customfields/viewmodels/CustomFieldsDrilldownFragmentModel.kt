package com.syrino.android.features.customfields.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.ui.components.drilldownselection.DrilldownPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The answer picker of one dropdown custom field: the field's choices (segments) are searched by
 * title, one is picked (several for a multi-select field), starting from the member's current
 * answer, and every change of the pick is sent back to the screen that asked (under [requestId]).
 */
class CustomFieldsDrilldownFragmentModel(
    val customField: CustomField,
) : BaseComposeFragmentModel<CustomFieldsDrilldownFragmentModel>() {

    /** The id under which the pick is sent back; empty when nobody waits for it. */
    var requestId: String = ""

    val drilldownModel: DrilldownSelectionModel<Segment> = DrilldownSelectionModel(
        searchModel = SearchModel(),
        canMultiSelect = customField.responseType == ResponseType.DROPDOWN_MULTI_SELECT,
        drillDownSearch = FieldSegmentsPageableModel(customField.id),
    ).apply {
        customField.segments?.items?.forEach { selectedItems.add(DrilldownRendererData.RegularItem(it, true)) }
    }

    /** The segments now picked. */
    val selectedSegments: List<Segment>
        get() = drilldownModel.selectedItems
            .filterIsInstance<DrilldownRendererData.RegularItem>()
            .mapNotNull { it.value as? Segment }

    /** The pick changed: the field's new answer goes to the waiting screen. */
    fun onSelectionChanged() {
        if (requestId.isNotBlank()) {
            MBFragment.postOrUpdateResult(requestId, CustomFieldEditResult(customField.id, ArrayList(selectedSegments)))
        }
    }

    /** The field's segments whose title matches the search term, a page at a time. */
    private class FieldSegmentsPageableModel(private val customFieldId: Long) : DrilldownPageableModel<Segment>() {

        override suspend fun fetchPage(searchTerm: String, offset: Int): PageLoadResult {
            val perPage = AppConfig.customFieldsSegmentsPerGroupSize
            return when (val result = Segments.searchCustomFieldSegments(customFieldId, searchTerm, offset / perPage + 1, perPage)) {
                is SimpleResult.Success -> {
                    val segments = result.data.items
                    items.addAll(segments)
                    PageLoadResult.Success(segments.size, segments.size == perPage)
                }
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
        }
    }

    /** Builds the model for [customField]. */
    class Factory(private val customField: CustomField) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CustomFieldsDrilldownFragmentModel(customField) as T
    }
}
