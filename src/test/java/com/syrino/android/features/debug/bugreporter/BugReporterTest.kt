package com.syrino.android.features.debug.bugreporter

import android.util.Base64
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where the app's configuration turns the bug reporter on, the settings' feedback row opens the report
 * form; submitted, the report is filed with the team's issue tracker (the address its setting names)
 * with the app's logs attached.
 */
@RunWith(RobolectricTestRunner::class)
class BugReporterTest {

    @Test
    fun feedbackFilesTheReportWithItsLogs() {
        System.setProperty(JiraFiler.BASE_URL_PROPERTY, StandInServer.server.baseUrl())
        val tracker = "Basic " + Base64.encodeToString("qa@team.example:tracker-token".toByteArray(), Base64.NO_WRAP)
        StandInServer.call("POST", "rest/api/2/project", tracker, """{"key":"APP","name":"App squad"}""")
        val quinn = StandInServer.call("POST", "rest/api/2/user", tracker, """{"name":"quinn","displayName":"Quinn","emailAddress":"quinn@team.example"}""")
            .asJsonObject.get("accountId").asString
        val hostEmail = "host@bug-reporter.example.org"
        val networkId = StandInServer.seedNetwork("Bug Reporter Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enable_bug_reporter":true}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)
        // The tracker's credentials, and the assignee and squad an earlier report left chosen.
        SharedPrefUtil.putString("pref_jira_credentials", "qa@team.example:tracker-token")
        listOf("pref_jira_user" to quinn, "pref_jira_user_friendly" to "Quinn", "pref_jira_squad" to "APP", "pref_jira_squad_friendly" to "App squad")
            .forEach { (key, value) -> SharedPrefUtil.putString(key, value) }

        val form = openRow(activity, activity.getString(R.string.send_feedback), BugReporterFragment::class.java)
        AppLaunch.runUntil { form.view != null && form.projectListData.projects.isNotEmpty() }
        ViewTaps.type(form.binding.titleEditText, "Feed stalls")
        // The title bar's Submit is laid out a frame after the form.
        AppLaunch.runUntil { ViewTaps.tapText(form.requireView(), activity.getString(R.string.debug_options_submit)) }

        // Filed once every attachment is sent: the form's dialog then closes.
        AppLaunch.runUntil { PeopleSeed.find(activity, BugReporterFragment::class.java) == null }
        val issue = StandInServer.call("GET", "rest/api/2/issue/APP-1", tracker).asJsonObject
        val fields = issue.getAsJsonObject("fields")
        assertEquals("Feed stalls", fields.get("summary").asString)
        assertEquals(quinn, fields.getAsJsonObject("assignee").get("name").asString)
        assertTrue(issue.getAsJsonArray("attachments").map { it.asJsonObject.get("filename").asString }.contains("DB_Logs.txt"))
    }
}
