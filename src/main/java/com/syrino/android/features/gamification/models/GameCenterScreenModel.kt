package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * What the member's game center shows: whose it is, the network's gifts, and whether points and
 * streaks are switched on.
 */
data class GameCenterScreenModel(
    val userId: Long,
    val giftDefinitions: List<GiftDefinitionData>,
    val isPointsEnabled: Boolean,
    val isStreaksEnabled: Boolean,
)
