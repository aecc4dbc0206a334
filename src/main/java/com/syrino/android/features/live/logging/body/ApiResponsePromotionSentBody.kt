package com.syrino.android.features.live.logging.body

/**
 * Livestream debug entry: promotion sent (api response).
 */
class ApiResponsePromotionSentBody : PromotionLogBody("promotion_sent", "api_response")
