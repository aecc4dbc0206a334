package com.syrino.android.data.json.jira

import com.syrino.android.data.json.JsonData

open class JiraIssue : JsonData() {
    override fun isEmpty(): Boolean = false
}
