package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName

/**
 * What creating a live room answers: the new room, and the [speaker] attendee the creator
 * already joined as (empty when the creator still has to join).
 */
class CreateLiveSpaceData : LiveSpaceData() {
    @JvmField @SerializedName("speaker") var speaker = ChimeMeetingData()
}
