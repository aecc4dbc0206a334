package com.syrino.android.data.json.gif

import com.syrino.android.data.json.JsonData

open class GifData : JsonData() {
    override fun isEmpty(): Boolean = false
}
