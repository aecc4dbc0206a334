package com.syrino.android.data.json.body

import com.syrino.android.data.json.JsonData

open class TrackingModuleBody : JsonData() {
    override fun isEmpty(): Boolean = false
}
