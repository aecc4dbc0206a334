package com.syrino.android.data.json

import com.syrino.android.data.json.JsonData

open class MemberData : JsonData() {
    override fun isEmpty(): Boolean = false
}
