package com.syrino.android.data.json.gif

import com.syrino.android.data.json.JsonData

open class TenorGifData : JsonData() {
    override fun isEmpty(): Boolean = false
}
