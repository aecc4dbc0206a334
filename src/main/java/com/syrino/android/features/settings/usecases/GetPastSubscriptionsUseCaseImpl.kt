package com.syrino.android.features.settings.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.settings.services.PlansPurchasesService

/**
 * Loads the past subscriptions through [service]. A success without a page counts as a bad
 * response, a failure without an error as a generic error.
 */
class GetPastSubscriptionsUseCaseImpl(private val service: PlansPurchasesService) : GetPastSubscriptionsUseCase {
    override suspend fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> =
        when (val result = service.getPastSubscriptions()) {
            is SimpleResult.Success -> result.data?.let { SimpleResult.Success(it) }
                ?: SimpleResult.Failure(CommandError.badResponse())
            is SimpleResult.Failure -> SimpleResult.Failure(result.error ?: CommandError.genericError())
        }
}
