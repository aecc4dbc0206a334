package com.syrino.android.data.json.space

import com.syrino.android.data.json.JsonData

open class GeneratedSegmentData : JsonData() {
    override fun isEmpty(): Boolean = false
}
