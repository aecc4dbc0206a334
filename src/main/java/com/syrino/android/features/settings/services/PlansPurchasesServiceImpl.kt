/*
 * Fetches past subscriptions by wrapping a callback-style network request in a suspending call.
 * Both the success and the failure callback complete one CompletableDeferred, which the method
 * then awaits.
 */
package com.syrino.android.features.settings.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PlansPurchasesServiceImpl : PlansPurchasesService {
    override suspend fun getPastSubscriptions(
    ): SimpleResult<ListData<PurchasedBundleTinyData>?, CommandError?> {
        // Bridges the callback-based network call into a suspending result
        val deferred = CompletableDeferred<SimpleResult<ListData<PurchasedBundleTinyData>?, CommandError?>>()
        // The first callback to complete the deferred fixes the result, and any later complete
        // call is ignored.
        NetworkPresenter.getPastSubscriptions(
            MBApplication.mainActivity,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until a callback fires; if neither ever does, the coroutine stays suspended
        // until it is cancelled.
        return deferred.await()
    }
}
