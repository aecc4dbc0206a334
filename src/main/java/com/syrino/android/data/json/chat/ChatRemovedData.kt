package com.syrino.android.data.json.chat

import com.syrino.android.data.json.JsonData

open class ChatRemovedData : JsonData() {
    override fun isEmpty(): Boolean = false
}
