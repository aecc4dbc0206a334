/*
 * Continuation after the remote object is created. With a non-positive attachment count, it passes
 * the object straight to onResult. Otherwise it uploads each attachment of the bug report as a
 * multipart file part against the object's key. Each upload is sent under the shared subscriptions
 * with JiraUploadCallback instances for success and failure, and both report the object to
 * onComplete. As a result, onComplete can be called once per attachment rather than once overall.
 */
package jira

import app.members.args.MembersActionConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class JiraAttachmentUploader(
    private val attachmentCount: Int,
    private val onResult: MNConsumer<JiraObjectData>,
    private val bugReport: BugReport,
    private val subscriptions: SubscriptionHandler,
    private val onComplete: MembersActionConsumer
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {

        val jiraObject: JiraObjectData = HackUtil.magicCast(o as JiraObjectData)

        // The count is checked, not the attachment list; a positive count with an empty list sends
        // nothing and calls neither onResult nor onComplete.
        if (attachmentCount <= 0) {
            MNCallback.safeInvoke(onResult, jiraObject)
            return
        }

        bugReport.getAttachments().forEach {
            val key = jiraObject.key
            val onUploaded = JiraUploadCallback(onComplete, jiraObject, 0)
            val onFailed = JiraUploadCallback(onComplete, jiraObject, 1)
            val service = CommandExecutor.getDynamicCommandService(JiraFiler.BASE_URL, true)
            // The whole byte array, from offset 0 to its size, becomes the body; an unparseable
            // mime type gives a null media type.
            val body = it.fileData.toRequestBody(it.mimeType.toMediaTypeOrNull(), 0, it.fileData.size)
            val part = MultipartBody.Part.createFormData("file", it.fileName, body)
            Command<List<JiraObjectData>>().send(
                subscriptions,
                service.jiraUploadFile(JiraFiler.authHeader(), "nocheck", key, part),
                onUploaded,
                onFailed
            )
        }
    }
}
