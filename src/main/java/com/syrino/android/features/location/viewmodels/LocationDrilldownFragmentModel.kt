package com.syrino.android.features.location.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.ui.components.drilldownselection.DrilldownPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The location picker of the profile editor: places are searched by name through
 * [getLocations], one can be picked, and the picked place is sent back to the screen that asked
 * for it (under [requestId]) each time the pick changes.
 */
class LocationDrilldownFragmentModel(
    private val getLocations: GetLocationsUseCaseImpl,
) : BaseComposeFragmentModel<LocationDrilldownFragmentModel>() {

    /** The id under which the picked place is sent back; empty when nobody waits for it. */
    var requestId: String = ""

    val drilldownModel: DrilldownSelectionModel<LocationData> = DrilldownSelectionModel(
        searchModel = SearchModel(),
        drillDownSearch = LocationsPageableModel(getLocations),
    )

    /** The place now picked, if any. */
    val selectedLocation: LocationData?
        get() = drilldownModel.selectedItems
            .filterIsInstance<DrilldownRendererData.RegularItem>()
            .firstNotNullOfOrNull { it.value as? LocationData }

    /**
     * The pick changed: the picked place goes to the waiting screen (nothing is sent while no
     * place is picked).
     */
    fun onLocationSelected() {
        val location = selectedLocation ?: return
        if (requestId.isNotBlank()) {
            MBFragment.postOrUpdateResult(requestId, location)
        }
    }

    /** The places whose name matches the search term, a page at a time. */
    private class LocationsPageableModel(
        private val getLocations: GetLocationsUseCaseImpl,
    ) : DrilldownPageableModel<LocationData>() {

        override suspend fun fetchPage(searchTerm: String, offset: Int): PageLoadResult =
            when (val result = getLocations(searchTerm, offset / PER_PAGE + 1, PER_PAGE)) {
                is SimpleResult.Success -> {
                    val locations = result.data.items
                    items.addAll(locations)
                    // The server's total tells whether pages follow; without one, a full page may.
                    val total = result.data.totalCount
                    val hasMore = if (total >= 0) offset + locations.size < total else locations.size == PER_PAGE
                    PageLoadResult.Success(locations.size, hasMore)
                }
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
    }

    /** Builds the model with the location search it uses. */
    class Factory(private val getLocations: GetLocationsUseCaseImpl) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LocationDrilldownFragmentModel(getLocations) as T
    }

    companion object {
        /** How many places one page holds. */
        const val PER_PAGE = 20
    }
}
