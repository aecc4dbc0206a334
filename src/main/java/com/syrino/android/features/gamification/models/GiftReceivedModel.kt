package com.syrino.android.features.gamification.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GiftDefinitionData

/** A gift that went to [person]: shown after it was sent, or to its receiver. */
data class GiftReceivedModel(
    val person: Person,
    val gift: GiftDefinitionData,
)
