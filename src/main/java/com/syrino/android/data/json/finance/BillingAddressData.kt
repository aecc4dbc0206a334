package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The billing address on file; the postal code and country are what taxes depend on.
 */
class BillingAddressData : JsonData() {
    @SerializedName("address_zip") var addressZip = ""
    @SerializedName("address_country") var addressCountry = ""

    override fun isEmpty(): Boolean = addressZip.isBlank() && addressCountry.isBlank()
}
