package com.syrino.android.data.json.finance

import com.syrino.android.data.json.JsonData

open class PurchasedBundleTinyData : JsonData() {
    override fun isEmpty(): Boolean = false
}
