package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData

/**
 * The member's payments at a glance: subscriptions with upcoming charges, bundles imported
 * from elsewhere, and one section per kind of purchase (active and past subscriptions,
 * installments, one-time, free, other, token-gated and pending).
 */
class PaymentsSummaryData : JsonData() {
    @SerializedName("upcoming_charges") var upcomingCharges: ListData<SubscriptionData> = ListData()
    @SerializedName("imported") var imported: ListData<PurchasedBundleData> = ListData()
    @SerializedName("subscriptions") var subscriptions: ListData<PurchasedBundleData> = ListData()
    @SerializedName("installments") var installments: ListData<PurchasedBundleData> = ListData()
    @SerializedName("purchases") var purchases: ListData<PurchasedBundleData> = ListData()
    @SerializedName("free") var free: ListData<PurchasedBundleData> = ListData()
    @SerializedName("other") var other: ListData<PurchasedBundleData> = ListData()
    @SerializedName("token_gated") var tokenGated: ListData<PurchasedBundleData> = ListData()
    @SerializedName("pending") var pending: ListData<PurchasedBundleData> = ListData()
    @SerializedName("past_subscriptions") var pastSubscriptions: ListData<PurchasedBundleData> = ListData()

    override fun isEmpty(): Boolean = upcomingCharges.isEmpty && imported.isEmpty
}
