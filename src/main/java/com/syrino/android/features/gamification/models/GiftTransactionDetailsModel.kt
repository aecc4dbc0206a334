package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftTransactionData

/** A gift shown in full: what it was, who sent it to whom, when, and its message. */
data class GiftTransactionDetailsModel(
    val transaction: GiftTransactionData,
)
