package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The tax the server worked out for a purchase, and whether the tax id the member gave is valid.
 */
class TaxData : JsonData() {
    @SerializedName("amount") var amount = DEFAULT_LONG
    @SerializedName("is_tax_id_valid") var isTaxIdValid = false

    override fun isEmpty(): Boolean = amount < 0

    companion object {
        /** No tax worked out yet. */
        @JvmField
        val EMPTY = TaxData()
    }
}
