package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/**
 * A bundle in the member's list of purchases, with the purchase or subscription that gave it.
 */
class PurchasedBundleTinyData : BundleTinyData() {
    @SerializedName("purchase") var purchase = PurchaseData()
    @SerializedName("subscription") var subscription = SubscriptionData()

    /** True while the bundle's subscription is past due. */
    val isPastDue: Boolean get() = subscription.isPastDue
}
