package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/**
 * A livestream debug entry about inviting one attendee ([attendeeId]) onto the stage.
 */
abstract class PromotionLogBody(name: String, category: String) : BaseLivestreamLogBody(name, category) {
    @SerializedName("attendee_id")
    var attendeeId: Long = -1L
}
