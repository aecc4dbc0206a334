package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftTransactionData

/** One row of a gift list: the gift, who sent it (to whom, on a list of [sent] gifts), its message and when; [onClick] opens its details. */
data class GiftTransactionItemModel(
    val transaction: GiftTransactionData,
    val sent: Boolean = false,
    val onClick: () -> Unit = {},
)
