package com.syrino.android.features.profile.models

import app.actions.fetchLocation
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl

/**
 * The places matching the current search term, loaded [perPage] at a time. Nothing is loaded
 * while the term is blank.
 */
class LocationLoader(
    private val perPage: Int,
    private val getLocations: GetLocationsUseCaseImpl
) : ListIndexablePageableModel<LocationData>() {

    private var page = 1
    private var searchTerm = ""

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { fetchLocation(this) }

    /** Searches for [term] from its first page; call [clear] first to drop older results. */
    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    suspend fun fetchNext(): PageLoadResult {
        if (searchTerm.isBlank()) return PageLoadResult.Success(0, false)
        return when (val result = getLocations(searchTerm, page, perPage)) {
            is SimpleResult.Success -> {
                page++
                items.addAll(result.data.items)
                PageLoadResult.Success(result.data.size(), result.data.size() >= perPage)
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
