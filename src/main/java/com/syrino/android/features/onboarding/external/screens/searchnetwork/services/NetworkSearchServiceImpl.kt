/*
 * Turns the callback-based network search in NetworkPresenter into a suspend call: getNetworks
 * creates a CompletableDeferred, gives the presenter one success callback and one failure callback
 * that each complete it with a SimpleResult, and then suspends until either fires.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Implementation of [NetworkSearchService] that wraps the [NetworkPresenter]
 * in a Coroutine Deferred object.
 */
class NetworkSearchServiceImpl : NetworkSearchService {
    override suspend fun getNetworks(
        searchTerm: String,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<NetworkData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<NetworkData>, CommandError>>()

        NetworkPresenter.getNetworks(
            FragmentNavigator.subscriptionHandler,
            searchTerm,
            page,
            perPage,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )

        // Only the first completion counts, since complete returns false once the deferred is
        // done, so the caller gets exactly one result.
        return deferred.await()
    }
}
