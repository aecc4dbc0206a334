package com.syrino.android.data.json.jira

import android.graphics.Bitmap

/**
 * A bug report to file in the issue tracker: the project it goes to, its summary and description,
 * its priority, the tracker user it is assigned to, and an optional screenshot to attach.
 */
class JiraIssue(
    val projectId: String,
    val summary: String,
    val description: String,
    val priority: String,
    val jiraUser: String,
    @Transient val screenShot: Bitmap?
) {
    companion object {
        const val PRIORITY_MINOR = "Minor"
    }
}
