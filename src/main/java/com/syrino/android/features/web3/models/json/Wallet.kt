package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A crypto wallet linked to the member's account: its address and the provider app that holds it.
 */
class Wallet : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("address") var address = ""
    @JvmField @SerializedName("provider") var provider = ""

    override fun isEmpty(): Boolean = id < 0

    override fun toString(): String = "Wallet(id=$id, address=$address, provider=$provider)"
}
