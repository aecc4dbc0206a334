package com.syrino.android.features.debug.bugreporter.data

import android.os.Build
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import com.syrino.android.legacy.AppModel
import com.syrino.android.presenters.storage.DBPresenter

/**
 * A bug report to file with the issue tracker: who it is assigned to, the squad (tracker project)
 * it goes to, its title and body, and its attachments (the app's logs, a screenshot).
 */
class BugReport(
    val assignee: String,
    val squad: String,
    val title: String,
    val body: String,
) {
    private val attachments = mutableListOf<BugAttachment>()

    fun attachFile(attachment: BugAttachment) {
        attachments += attachment
    }

    fun getAttachments(): List<BugAttachment> = attachments.toList()

    companion object {
        /**
         * Builds a report. [autoFill] appends the app version, device and user to the body; [logs]
         * attaches the stored logs; [screenshot] attaches the last screenshot taken, if any.
         * [success] gets the finished report.
         */
        @JvmStatic
        fun generate(
            assignee: String,
            squad: String,
            title: String,
            body: String,
            autoFill: Boolean,
            logs: Boolean,
            screenshot: Boolean,
            success: MNConsumer<BugReport>,
        ) {
            val fullBody = if (autoFill) body + "\n\n" + environment() else body
            val report = BugReport(assignee, squad, title, fullBody)
            if (logs) {
                val entries = DBPresenter.liveLogs.value.orEmpty()
                report.attachFile(BugAttachment.createTextFile("DB_Logs.txt", entries.joinToString("\n") { it.message }))
            }
            if (screenshot) {
                AppModel.getInstance().screenShot?.let { report.attachFile(BugAttachment.createImage("Screenshot.png", it)) }
            }
            success.accept(report)
        }

        private fun environment(): String = listOf(
            "App: ${AppUtil.getFullVersionInfo()}",
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}",
            "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            "User ID: ${User.current().id}",
        ).joinToString("\n")
    }
}
