package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName

/**
 * Links a wallet: the signed sign-in message, its signature and the wallet provider.
 */
class CreateWalletBody {
    @SerializedName("message") var message: String? = null
    @SerializedName("signature") var signature: String? = null
    @SerializedName("provider") var provider: String? = null
}
