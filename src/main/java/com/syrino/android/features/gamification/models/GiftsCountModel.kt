package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * The gifts a member has received: how many of each (by gift definition id) out of the network's
 * gift definitions.
 */
class GiftsCountModel(
    val entitlementAmounts: Map<Long, Int>,
    val giftDefinitions: List<GiftDefinitionData>,
) {
    /** Received count by definition id, in the definitions' order; gifts never received are left out. */
    val giftCountByDefinitionId: Map<Long, Int> = giftDefinitions
        .mapNotNull { definition -> entitlementAmounts[definition.id]?.takeIf { it > 0 }?.let { definition.id to it } }
        .toMap()

    fun definition(definitionId: Long): GiftDefinitionData? = giftDefinitions.firstOrNull { it.id == definitionId }
}
