/*
 * Maps a live room's JSON onto fields by their @SerializedName keys through Gson, and
 * CreateLiveSpaceData extends it with the creator's speaker attendee. Keys missing from the JSON
 * keep the defaults set here. isEmpty judges only the id, so a room with a name but a negative id
 * still counts as empty.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.theme.data.ThemeData

/**
 * A live room as the server sends it: who hosts it, where it belongs, its video's shape, who
 * watches, and whether it is on the air or being recorded.
 */
open class LiveSpaceData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("name") var name = ""
    @JvmField @SerializedName("description") var description = ""
    @JvmField @SerializedName("location") var location = ""
    @JvmField @SerializedName("url") var url = ""
    @JvmField @SerializedName("channel_name") var channelName = ""
    /**
     * The JSON's host_id and host keys land in creatorId and creator, so search by the JSON name
     * when tracing these fields.
     */
    @JvmField @SerializedName("host_id") var creatorId = DEFAULT_LONG
    @JvmField @SerializedName("host") var creator = PersonTinyData()
    @JvmField @SerializedName("host_count") var hostCount = 0
    /**
     * The JSON key attendee_count lands in memberCount.
     */
    @JvmField @SerializedName("attendee_count") var memberCount = 0
    @JvmField @SerializedName("remaining_invites_count") var remainingInvitesCount = 0
    /**
     * A room sent without aspect_ratio keeps the HD ratio.
     */
    @JvmField @SerializedName("aspect_ratio") var aspectRatio = AspectRatio.HD.ratio
    @JvmField @SerializedName("parent_tag") var parentTag = TagData()
    @JvmField @SerializedName("theme") var theme = ThemeData()
    @JvmField @SerializedName("viewers") var viewers: List<PersonThinData> = ArrayList()
    @JvmField @SerializedName("is_transmitting") var isTransmitting = false
    @JvmField @SerializedName("is_recording") var isRecording = false
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("updated_at") var updatedAt = ""
    @JvmField @SerializedName("last_activity_at") var lastActivityAt = ""

    /**
     * Only a negative id counts as empty, so an id of 0 is a real room here.
     */
    override fun isEmpty(): Boolean = id < 0
}
