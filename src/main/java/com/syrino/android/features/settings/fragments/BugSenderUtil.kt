package com.syrino.android.features.settings.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.legacy.AppModel
import com.syrino.android.presenters.storage.DBPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The settings' support actions: sending the app's stored log, the device details, or feedback,
 * each through the system share sheet (mail or any app the user picks); feedback goes to the bug
 * reporter where the app's configuration enables it.
 */
object BugSenderUtil {

    /** Reads the kept log lines off the main thread, then shares them. */
    fun sendLog() {
        DBPresenter.readLogs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ logs -> share("${AppUtil.getAppName()} log", logs.joinToString("\n") { it.message }) },
                { error -> Timber.w(error, "The log could not be read") })
    }

    fun sendDeviceInfo() {
        share("${AppUtil.getAppName()} device details", deviceDetails())
    }

    /**
     * Where the app's configuration turns the bug reporter on, the report form (with a screenshot
     * of the screen it was opened from) that files the report with the team's issue tracker; else
     * feedback through the share sheet.
     */
    fun sendBugReport() {
        if (AppConfig.enableBugReporter) {
            val screen = MBApplication.mainActivity.window.decorView.rootView
            if (screen.width > 0 && screen.height > 0) {
                AppModel.getInstance().screenShot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                    .also { screen.draw(Canvas(it)) }
            }
            BugReportDialog().show()
            return
        }
        share("${AppUtil.getAppName()} feedback", "\n\n" + deviceDetails())
    }

    private fun deviceDetails(): String = listOf(
        "App: ${AppUtil.getFullVersionInfo()}",
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}",
        "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
        "User ID: ${User.current().id}",
        "Network ID: ${Network.current().id}",
    ).joinToString("\n")

    private fun share(subject: String, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        MBApplication.mainActivity.startActivity(Intent.createChooser(send, subject))
    }
}
