/*
 * Trims the search term and passes it, with page and perPage unchanged, to LocationServiceImpl,
 * returning the service's result as it comes.
 */
package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationServiceImpl

/**
 * Finds the places matching a search, a page at a time.
 */
class GetLocationsUseCaseImpl(private val service: LocationServiceImpl) {
    /**
     * A term of only spaces becomes empty before the search is sent.
     */
    suspend operator fun invoke(searchTerm: String, page: Int, perPage: Int): SimpleResult<ListData<LocationData>, CommandError> =
        service.getLocations(searchTerm.trim(), page, perPage)
}
