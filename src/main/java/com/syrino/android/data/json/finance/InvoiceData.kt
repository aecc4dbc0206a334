package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * An invoice of a purchase, with the link to view it.
 */
class InvoiceData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("link") var link = ""
    @SerializedName("invoiced_at") var invoicedAt = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
