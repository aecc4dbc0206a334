package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/**
 * A full bundle, as its detail page shows it, with its description; canBuy is false when the
 * member may not buy it now.
 */
open class BundleData : BundleThinData() {
    @SerializedName("description") var description = ""
    @SerializedName("can_buy") var canBuy = true
}
