package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A place a member can pick as their location: its id and the name shown for it.
 */
class LocationData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("location") var location = ""

    override fun isEmpty(): Boolean = location.isBlank()
}
