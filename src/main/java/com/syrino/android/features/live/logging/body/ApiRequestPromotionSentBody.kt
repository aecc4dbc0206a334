package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: promotion sent (api request).
 */
class ApiRequestPromotionSentBody : PromotionLogBody("promotion_sent", "api_request")
