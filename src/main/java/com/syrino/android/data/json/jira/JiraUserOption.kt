package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A tracker user a bug report can be assigned to: the name it is filed under and the name shown.
 */
open class JiraUserOption : JsonData() {
    @SerializedName("name") var username = ""
    @SerializedName("displayName") var displayName = ""

    override fun isEmpty(): Boolean = username.isBlank()
}
