package com.syrino.android.features.profile.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

/**
 * Looks up places by name on the server, for the member's profile location.
 */
class LocationServiceImpl {
    /** Page [page] of the places matching [searchTerm]. */
    suspend fun getLocations(searchTerm: String, page: Int, perPage: Int): SimpleResult<ListData<LocationData>, CommandError> =
        CommandExecutor.await(CommandExecutor.commandService.searchLocations(searchTerm, page, perPage))
}
