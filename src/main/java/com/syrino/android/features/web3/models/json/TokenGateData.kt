package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * What a token-gated plan asks for: holding [tokenAmount] of the token [tokenName].
 */
class TokenGateData : JsonData() {
    @JvmField @SerializedName("token_name") var tokenName = ""
    @JvmField @SerializedName("token_amount") var tokenAmount = ""

    override fun isEmpty(): Boolean = tokenName.isEmpty()
}
