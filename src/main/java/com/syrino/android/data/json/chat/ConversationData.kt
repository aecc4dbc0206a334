package com.syrino.android.data.json.chat

import com.syrino.android.data.json.JsonData

open class ConversationData : JsonData() {
    override fun isEmpty(): Boolean = false
}
