package com.syrino.android.features.onboarding.external.screens.searchnetwork.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.onboarding.external.screens.searchnetwork.services.NetworkSearchService
import com.syrino.android.features.onboarding.external.screens.searchnetwork.services.NetworkSearchServiceImpl
import com.syrino.android.ui.components.drilldownselection.DrilldownPageableModel

/**
 * The networks found by the onboarding network search, page after page, for the search term of
 * the drill-down.
 */
class SearchNetworkPageableModel(
    private val service: NetworkSearchService = NetworkSearchServiceImpl(),
    private val perPage: Int = PER_PAGE,
) : DrilldownPageableModel<Network>() {

    override suspend fun fetchPage(searchTerm: String, offset: Int): PageLoadResult =
        when (val result = service.getNetworks(searchTerm, offset / perPage + 1, perPage)) {
            is SimpleResult.Success -> {
                val networks = result.data.items.map { Network.from(it) }
                items.addAll(networks)
                // The server's total tells whether pages follow; without one, a full page may.
                val total = result.data.totalCount
                val hasMore = if (total >= 0) offset + networks.size < total else networks.size == perPage
                PageLoadResult.Success(networks.size, hasMore)
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }

    companion object {
        /** How many networks one page holds. */
        const val PER_PAGE = 20
    }
}
