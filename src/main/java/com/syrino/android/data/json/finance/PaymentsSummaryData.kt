package com.syrino.android.data.json.finance

import com.syrino.android.data.json.JsonData

open class PaymentsSummaryData : JsonData() {
    override fun isEmpty(): Boolean = false
}
