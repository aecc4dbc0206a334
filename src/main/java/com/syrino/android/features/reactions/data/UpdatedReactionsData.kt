package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.TargetableData

/**
 * Realtime payload: the full new reaction list of one target (post, comment or chat message).
 */
class UpdatedReactionsData : TargetableData() {

    @SerializedName("reactions")
    var reactions: MutableList<EmojiReactionData> = ArrayList()

    override fun isEmpty(): Boolean = targetableId < 0
}
