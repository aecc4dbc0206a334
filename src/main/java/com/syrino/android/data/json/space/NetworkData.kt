package com.syrino.android.data.json.space

import com.syrino.android.data.json.JsonData

open class NetworkData : JsonData() {
    override fun isEmpty(): Boolean = false
}
