/*
 * States the contract for past subscriptions with non-null data and error, unlike the service's
 * nullable result.
 */
package com.syrino.android.features.settings.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

/**
 * Loads the user's past subscriptions.
 */
interface GetPastSubscriptionsUseCase {
    /**
     * Callers handle only Success with a page or Failure with an error, never nulls.
     */
    suspend operator fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError>
}
