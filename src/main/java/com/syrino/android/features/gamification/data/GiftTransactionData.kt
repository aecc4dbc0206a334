package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.TargetableData
import com.syrino.android.data.json.MemberData

/**
 * One gift sent from a member to another, with its optional message; its targetable fields say
 * what it was given on (a post, a comment, a chat message...).
 */
class GiftTransactionData : TargetableData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("gift_definition")
    var giftDefinition: GiftDefinitionData = GiftDefinitionData()

    @SerializedName("sender")
    var sender: MemberData = MemberData()

    @SerializedName("recipient")
    var recipient: MemberData = MemberData()

    @SerializedName("message")
    var message: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    override fun isEmpty(): Boolean = id < 0
}
