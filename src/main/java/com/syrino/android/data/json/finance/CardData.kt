package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The payment card on file, by its last four digits.
 */
class CardData : JsonData() {
    @SerializedName("brand") var brand = ""
    @SerializedName("last4") var last4 = ""

    override fun isEmpty(): Boolean = last4.isBlank()
}
