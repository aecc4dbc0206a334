package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One occurrence of an event: its position in the series, when it starts and ends, its RSVP
 * counts and whether RSVPs to it are locked.
 */
open class EventInstanceThinData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("index") var index = ""
    @JvmField @SerializedName("starts_at") var startsAt = ""
    @JvmField @SerializedName("ends_at") var endsAt = ""
    @JvmField @SerializedName("rsvp_yes_count") var rsvpYesCount = 0
    @JvmField @SerializedName("rsvp_maybe_count") var rsvpMaybeCount = 0
    @JvmField @SerializedName("rsvp_no_count") var rsvpNoCount = 0
    @JvmField @SerializedName("has_next") var hasNext = false
    @JvmField @SerializedName("has_previous") var hasPrevious = false
    @JvmField @SerializedName("effective_locks_rsvps") var effectiveLocksRsvps = false

    override fun isEmpty(): Boolean = startsAt.isBlank()
}
