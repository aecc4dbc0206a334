package com.syrino.android.data.json

import com.syrino.android.data.json.JsonData

open class VideoProgressData : JsonData() {
    override fun isEmpty(): Boolean = false
}
