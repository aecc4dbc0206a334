package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/**
 * Livestream debug entry: the invitation onto the stage arrived over realtime;
 * [realtimeMessageUuid] names the message that carried it.
 */
class RealtimePromotionAcknowledgmentBody : BaseLivestreamLogBody("promotion_acknowledgment", "realtime") {
    @SerializedName("realtime_message_uuid")
    var realtimeMessageUuid: String = ""
}
