package com.syrino.android.data.json.user

import com.syrino.android.data.json.JsonData

open class InviteRequestUpdateData : JsonData() {
    override fun isEmpty(): Boolean = false
}
