package com.syrino.android.data.json.webui.payloads

import com.syrino.android.data.json.JsonData

open class ReturnToAppCalendarData : JsonData() {
    override fun isEmpty(): Boolean = false
}
