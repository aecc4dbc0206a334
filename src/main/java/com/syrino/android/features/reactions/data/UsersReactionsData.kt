package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData

/**
 * One entry of the list of people who reacted with an emoji: the member and the emoji they used.
 */
class UsersReactionsData : JsonData() {

    @SerializedName("user")
    var user: MemberData = MemberData()

    @SerializedName("emoji")
    var emoji: String = ""

    override fun isEmpty(): Boolean = user.isEmpty()
}
