package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * An object the issue tracker created, such as an issue, by its id and key.
 */
class JiraObjectData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("key") var key = ""

    override fun isEmpty(): Boolean = key.isBlank()
}
