package com.syrino.android.data.json.space

import com.syrino.android.data.json.JsonData

open class SegmentData : JsonData() {
    override fun isEmpty(): Boolean = false
}
