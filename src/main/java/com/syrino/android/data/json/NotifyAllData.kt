package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How many members a message to everyone would reach.
 */
class NotifyAllData : JsonData() {
    @SerializedName("count") var count = 0

    override fun isEmpty(): Boolean = false
}
