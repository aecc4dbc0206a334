package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A project of the issue tracker that bug reports can be filed in.
 */
class JiraProjectData : JsonData() {
    @SerializedName("id") var id = ""
    @SerializedName("key") var key = ""
    @SerializedName("name") var name = ""

    override fun isEmpty(): Boolean = key.isBlank()
}
