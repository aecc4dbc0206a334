package com.syrino.android.data.json.chat

import com.syrino.android.data.json.JsonData

open class ChatUnreadCountData : JsonData() {
    override fun isEmpty(): Boolean = false
}
