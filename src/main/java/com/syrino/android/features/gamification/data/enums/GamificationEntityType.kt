package com.syrino.android.features.gamification.data.enums

import com.google.gson.annotations.SerializedName

/** Kinds of content a member can be rewarded (or reached) through. */
enum class GamificationEntityType {
    @SerializedName("post")
    POST,

    @SerializedName("comment")
    COMMENT,
}
