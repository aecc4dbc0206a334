package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The issue tracker's projects, looked up by key.
 */
class JiraProjectListData : JsonData() {
    @SerializedName("values") var projects: List<JiraProjectData> = ArrayList()

    val projectIds: List<String> get() = projects.map { it.key }

    /**
     * The name of the project with this key, or null when there is none.
     */
    fun getProjectName(id: String): String? = projects.firstOrNull { it.key == id }?.name

    override fun isEmpty(): Boolean = projects.isEmpty()
}
