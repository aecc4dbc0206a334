package com.syrino.android.data.json.jira

import com.syrino.android.data.json.JsonData

open class JiraProjectData : JsonData() {
    override fun isEmpty(): Boolean = false
}
