package com.syrino.android.features.debug.bugreporter

import android.util.Base64
import app.members.args.MembersActionConsumer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.callbacks.ApiCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.jira.JiraIssue
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.data.json.jira.JiraUserOption
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import jira.JiraAttachmentUploader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Files bugs from the debug tools with the team's issue tracker (its REST API): creates the issue
 * in the chosen squad's project, assigned to the chosen user, then attaches the report's files;
 * also lists the tracker's users and projects for the report form. Requests are signed with the
 * tracker credentials saved on the device (none by default, so the tracker refuses them).
 */
object JiraFiler {
    /** Java system property naming the tracker's address; the tests point it at the API stand-in on this machine. */
    const val BASE_URL_PROPERTY = "syrino.issueTrackerUrl"

    /** The tracker's address (no trailing slash): the setting's, else the team's tracker. */
    @JvmStatic
    val BASE_URL: String
        get() = (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://issues.example").trimEnd('/')

    private const val PREF_CREDENTIALS = "pref_jira_credentials"
    private val JSON = "application/json; charset=utf-8".toMediaType()

    private val client by lazy { OkHttpClient() }
    private val gson = Gson()

    /**
     * True while a report is being filed.
     */
    @Volatile
    var isFilingBug: Boolean = false
        private set

    fun markFilingBug(filing: Boolean) {
        isFilingBug = filing
    }

    /**
     * The Authorization header for the tracker: basic credentials ("user:token") saved on the
     * device, or empty when none are.
     */
    @JvmStatic
    fun authHeader(): String {
        val credentials = SharedPrefUtil.getString(PREF_CREDENTIALS)
        if (credentials.isBlank()) return ""
        return "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    }

    @Suppress("UNUSED_PARAMETER")
    fun getUserList(handler: SubscriptionHandler, onSuccess: (List<JiraUserOption?>) -> Unit, onError: MNConsumer<CommandError>) {
        get("/rest/api/2/users/search?maxResults=1000", onError) { body ->
            val users: List<JiraUserData> = gson.fromJson(body, object : TypeToken<List<JiraUserData>>() {}.type)
            onSuccess(users.filter { it.isNotEmpty() })
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun getProjectsList(handler: SubscriptionHandler, onSuccess: (JiraProjectListData) -> Unit, onError: MNConsumer<CommandError>) {
        get("/rest/api/2/project/search?maxResults=1000", onError) { body ->
            onSuccess(gson.fromJson(body, JiraProjectListData::class.java))
        }
    }

    /**
     * Files the issue of the report form; its screenshot, when there is one, is not sent here.
     */
    fun fileBugReport(issue: JiraIssue, callback: ApiCallback<Any>) {
        val fields = issueFields(issue.projectId, issue.summary, issue.description, issue.jiraUser).apply {
            add("priority", JsonObject().apply { addProperty("name", issue.priority) })
        }
        post("/rest/api/2/issue", JsonObject().apply { add("fields", fields) },
            MNConsumer<CommandError> { error -> callback.onError(error) }) { body ->
            callback.onSuccess(gson.fromJson(body, JiraObjectData::class.java))
        }
    }

    /**
     * Files a generated report, then uploads its attachments; [onSuccess] gets the created issue
     * once every attachment is sent.
     */
    fun fileBug(handler: SubscriptionHandler, report: BugReport, onSuccess: MNConsumer<in JiraObjectData>, onError: MNConsumer<in CommandError>) {
        markFilingBug(true)
        val done = MNConsumer<JiraObjectData> { markFilingBug(false); onSuccess.accept(it) }
        val failed = MNConsumer<CommandError> { markFilingBug(false); onError.accept(it) }
        val count = report.getAttachments().size
        post("/rest/api/2/issue", JsonObject().apply { add("fields", issueFields(report.squad, report.title, report.body, report.assignee)) }, failed) { body ->
            val issue = gson.fromJson(body, JiraObjectData::class.java)
            JiraAttachmentUploader(count, done, report, handler, MembersActionConsumer(AtomicInteger(0), count, done, 1))
                .accept(issue)
        }
    }

    private fun issueFields(projectKey: String, summary: String, description: String, assignee: String) = JsonObject().apply {
        add("project", JsonObject().apply { addProperty("key", projectKey) })
        addProperty("summary", summary)
        addProperty("description", description)
        add("issuetype", JsonObject().apply { addProperty("name", "Bug") })
        if (assignee.isNotBlank()) add("assignee", JsonObject().apply { addProperty("name", assignee) })
        add("labels", JsonArray().apply { add("mobile-android") })
    }

    private fun get(path: String, onError: MNConsumer<CommandError>, onBody: (String) -> Unit) =
        send(Request.Builder().url(BASE_URL + path).get(), onError, onBody)

    private fun post(path: String, json: JsonObject, onError: MNConsumer<CommandError>, onBody: (String) -> Unit) =
        send(Request.Builder().url(BASE_URL + path).post(json.toString().toRequestBody(JSON)), onError, onBody)

    /**
     * Sends the request signed with [authHeader]; the answer (or the failure) is handed over on
     * the main thread.
     */
    private fun send(builder: Request.Builder, onError: MNConsumer<CommandError>, onBody: (String) -> Unit) {
        authHeader().takeIf { it.isNotEmpty() }?.let { builder.header("Authorization", it) }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.w(e, "Issue tracker request failed")
                AppUtil.runOnUiThread { onError.accept(CommandError.genericError()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                AppUtil.runOnUiThread {
                    if (body == null) {
                        Timber.w("Issue tracker answered %d", response.code)
                        onError.accept(CommandError.badResponse())
                    } else {
                        try {
                            onBody(body)
                        } catch (e: RuntimeException) {
                            Timber.w(e, "Unreadable issue tracker answer")
                            onError.accept(CommandError.badResponse())
                        }
                    }
                }
            }
        })
    }
}
