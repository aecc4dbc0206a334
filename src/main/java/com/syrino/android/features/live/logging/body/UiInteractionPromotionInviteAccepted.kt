package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: promotion invite accepted (ui interaction).
 */
class UiInteractionPromotionInviteAccepted : BaseLivestreamLogBody("promotion_invite_accepted", "ui_interaction")
