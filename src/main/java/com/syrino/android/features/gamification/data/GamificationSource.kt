package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import java.io.Serializable

/** The piece of content (a post or a comment, by id) from which a member's profile was opened. */
data class GamificationSource(
    @SerializedName("entity_type") val gamificationEntityType: GamificationEntityType,
    @SerializedName("entity_id") val entityId: Long,
) : Serializable
