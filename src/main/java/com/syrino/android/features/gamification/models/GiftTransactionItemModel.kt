package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftTransactionData

/** One row of a gift list: the gift, who sent it, its message and when; [onClick] opens its details. */
data class GiftTransactionItemModel(
    val transaction: GiftTransactionData,
    val onClick: () -> Unit = {},
)
