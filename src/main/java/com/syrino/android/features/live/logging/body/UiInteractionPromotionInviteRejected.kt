package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: promotion invite rejected (ui interaction).
 */
class UiInteractionPromotionInviteRejected : BaseLivestreamLogBody("promotion_invite_rejected", "ui_interaction")
