package com.syrino.android.data.json.space

import com.syrino.android.data.json.JsonData

open class OwnableSpaceData : JsonData() {
    override fun isEmpty(): Boolean = false
}
