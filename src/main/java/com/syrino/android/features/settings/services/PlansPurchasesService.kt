package com.syrino.android.features.settings.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

/**
 * Reads the user's plans and purchases from the server.
 */
interface PlansPurchasesService {
    /**
     * The user's past (ended) subscriptions; the page may come back empty (null).
     */
    suspend fun getPastSubscriptions(): SimpleResult<ListData<PurchasedBundleTinyData>?, CommandError?>
}
