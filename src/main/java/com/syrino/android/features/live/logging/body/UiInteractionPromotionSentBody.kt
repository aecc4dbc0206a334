package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: promotion sent (ui interaction).
 */
class UiInteractionPromotionSentBody : PromotionLogBody("promotion_sent", "ui_interaction")
