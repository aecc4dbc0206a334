package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName

/**
 * A tracker user with their account id and email address.
 */
class JiraUserData : JiraUserOption() {
    @SerializedName("accountId") var accountId = ""
    @SerializedName("emailAddress") var emailAddress = ""

    override fun isEmpty(): Boolean = accountId.isBlank()
}
