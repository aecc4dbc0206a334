package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData

/**
 * The member's payments at a glance: subscriptions with upcoming charges, and bundles imported
 * from elsewhere.
 */
class PaymentsSummaryData : JsonData() {
    @SerializedName("upcoming_charges") var upcomingCharges: ListData<SubscriptionData> = ListData()
    @SerializedName("imported") var imported: ListData<PurchasedBundleData> = ListData()

    override fun isEmpty(): Boolean = upcomingCharges.isEmpty && imported.isEmpty
}
