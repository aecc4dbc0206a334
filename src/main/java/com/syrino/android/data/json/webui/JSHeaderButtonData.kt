package com.syrino.android.data.json.webui

import com.syrino.android.data.json.JsonData

open class JSHeaderButtonData : JsonData() {
    override fun isEmpty(): Boolean = false
}
