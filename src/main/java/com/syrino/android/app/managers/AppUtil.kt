package com.syrino.android.app.managers

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.addQueryParameter
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.util.Calendar
import timber.log.Timber

/**
 * App-wide helpers: the UI thread, the keyboard, the clipboard, launching other apps (browser,
 * settings, store, maps, mail), the app's version and services of the device.
 */
object AppUtil {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val context: Context
        get() = MBApplication.getContext()

    /**
     * Runs the action on the main thread: at once when already there, otherwise posted.
     */
    @JvmStatic
    fun runOnUiThread(action: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) action()
        else mainHandler.post { action() }
    }

    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: MNAction) {
        mainHandler.postDelayed(Runnable { action.run() }, delayMillis)
    }

    /**
     * A main-thread handler that runs the action now and then again every interval until its
     * callbacks are removed.
     */
    @JvmStatic
    fun getRepeatingHandler(intervalMillis: Long, action: () -> Unit): Handler {
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                action()
                handler.postDelayed(this, intervalMillis)
            }
        })
        return handler
    }

    /**
     * Hides the soft keyboard from the focused view of the main activity.
     */
    @JvmStatic
    fun hideKeyboard() {
        if (!MBApplication.isMainActivityInitialized()) return
        val activity = MBApplication.getMainActivity()
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the soft keyboard for the view, or for whatever has focus in the main activity.
     */
    @JvmStatic
    fun showKeyboard(view: View? = null) {
        val focused = if (MBApplication.isMainActivityInitialized()) MBApplication.getMainActivity().currentFocus else null
        val target: View = view ?: focused ?: return
        target.requestFocus()
        val inputMethodManager = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun clearCurrentFocus() {
        if (!MBApplication.isMainActivityInitialized()) return
        MBApplication.getMainActivity().currentFocus?.clearFocus()
    }

    /**
     * Copies the text to the clipboard and, unless told not to, says so in a toast.
     */
    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: String, label: String? = null, showToast: Boolean = true) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: getAppName(), text))
        if (showToast) ToastUtil.showDefault(R.string.copied_to_clipboard)
    }

    @JvmStatic
    fun closeGlobalLoadingDialogs() {
        LoadingDialog.close()
    }

    /**
     * Starts an activity from the main activity when there is one, else from the application
     * in a new task.
     */
    @JvmStatic
    fun startActivity(intent: Intent) {
        try {
            startActivityOrThrow(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity can handle $intent")
        }
    }

    /** As [startActivity], but an intent that no app handles throws ActivityNotFoundException. */
    private fun startActivityOrThrow(intent: Intent) {
        if (MBApplication.isMainActivityInitialized()) {
            MBApplication.getMainActivity().startActivity(intent)
        } else {
            context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Opens the url in whatever app handles it (the browser for web links).
     */
    @JvmStatic
    fun launchBrowser(url: String?) {
        if (url.isNullOrBlank()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
    }

    /**
     * Opens the url in a browser even when an app (this one included) claims the link.
     */
    @JvmStatic
    fun launchBrowserExclusive(url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val browser = context.packageManager
            .resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY)
        browser?.activityInfo?.packageName
            ?.takeIf { it != "android" && it != context.packageName }
            ?.let { intent.setPackage(it) }
        startActivity(intent)
    }

    /**
     * Offers the post's link to the apps that share text.
     */
    @JvmStatic
    fun launchShareCard(context: Context, card: PostCard) {
        launchShareText(context, card.shareLink)
    }

    @JvmStatic
    fun launchShareCard(context: Context, comment: Comment) {
        launchShareText(context, comment.shareLink)
    }

    /** Offers a link (such as the member's referral link) to the apps that share text. */
    @JvmStatic
    fun launchShareCard(context: Context, link: String) {
        launchShareText(context, link)
    }

    /**
     * Offers the link of the event's current occurrence (for a repeating event) to share.
     */
    @JvmStatic
    fun launchShareEventInstanceCard(context: Context, card: EventCard) {
        val link = if (card.instanceIndex.isNotBlank()) card.shareLink.addQueryParameter("instance_index", card.instanceIndex)
                   else card.shareLink
        launchShareText(context, link)
    }

    private fun launchShareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Opens the calendar app on a new entry filled from the event's export (title, times, place,
     * description and repetition).
     */
    @JvmStatic
    fun launchCalendarToAdd(event: Event, export: EventExportData) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, export.title.ifBlank { event.title })
            .putExtra(CalendarContract.Events.DESCRIPTION, export.description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, export.location)
        parseTimestamp(export.startsAt)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
        parseTimestamp(export.endsAt)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
        if (export.recurrenceRule.isNotBlank()) {
            intent.putExtra(CalendarContract.Events.RRULE, export.recurrenceRule.removePrefix("RRULE:"))
        }
        startActivity(intent)
    }

    private fun parseTimestamp(value: String): Long? =
        try {
            OffsetDateTime.parse(value).toInstant().toEpochMilli()
        } catch (e: DateTimeParseException) {
            Timber.w("Unreadable event time: $value")
            null
        }

    /**
     * Uploads the video in the background service and binds [connection] to it, so the caller
     * follows the upload.
     */
    @JvmStatic
    fun startVideoUpload(fileInfo: LocalFileInfo, assetStyle: String, connection: ServiceConnection) {
        val intent = Intent(context, VideoUploadService::class.java)
            .putExtra(VideoUploadService.FILE_INFO_EXTRA, fileInfo)
            .putExtra(VideoUploadService.ASSET_STYLE_EXTRA, assetStyle)
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    @JvmStatic
    fun launchEmailClient(url: String) {
        val uri = if (url.startsWith("mailto:")) Uri.parse(url) else Uri.parse("mailto:$url")
        startActivity(Intent(Intent.ACTION_SENDTO, uri))
    }

    @JvmStatic
    fun launchMap(location: String?) {
        if (location.isNullOrBlank()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location))))
    }

    @JvmStatic
    fun launchPlayStorePage(packageName: String) {
        try {
            startActivityOrThrow(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            launchBrowser("https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    @JvmStatic
    fun launchAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
        )
    }

    @JvmStatic
    fun launchNotificationSettings() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
        }
        startActivity(intent)
    }

    @JvmStatic
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Asks the store whether a newer version exists; the answer is false when it can't be had.
     */
    @JvmStatic
    fun checkForUpdates(activity: Activity, onComplete: (Boolean) -> Unit) {
        val task = AppUpdateManagerFactory.create(activity).appUpdateInfo
        task.addOnSuccessListener { info ->
            onComplete(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
        }
        task.addOnFailureListener { error ->
            Timber.w(error, "Could not check for app updates")
            onComplete(false)
        }
    }

    /**
     * Starts the store's update flow for the given update.
     */
    @JvmStatic
    fun launchUpdatePrompt(context: Context, appUpdateInfo: AppUpdateInfo, requestCode: Int) {
        val activity = context as? Activity ?: MBApplication.getMainActivity()
        AppUpdateManagerFactory.create(activity)
            .startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, requestCode)
    }

    /**
     * Fetches the available update first; with none to be had, opens the store page instead.
     */
    @JvmStatic
    fun launchUpdatePrompt(context: Context, requestCode: Int) {
        val task = AppUpdateManagerFactory.create(context).appUpdateInfo
        task.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                launchUpdatePrompt(context, info, requestCode)
            } else {
                launchPlayStorePage(getPackageName())
            }
        }
        task.addOnFailureListener { launchPlayStorePage(getPackageName()) }
    }

    @JvmStatic
    fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getPackageName(): String = context.packageName

    @JvmStatic
    fun getVersion(): String = BuildConfig.VERSION_NAME

    @JvmStatic
    fun getBuildNumber(): Int = BuildConfig.VERSION_CODE

    /**
     * "Name version (build)", as settings and the debug console show it.
     */
    @JvmStatic
    fun getFullVersionInfo(): String = "${getAppName()} ${getVersion()} (${getBuildNumber()})"

    /**
     * The copyright line (HTML) with the current year.
     */
    @JvmStatic
    fun buildCopyright(): String =
        "&copy; ${Calendar.getInstance().get(Calendar.YEAR)} ${getAppName()}"

    @JvmStatic
    fun getLocationService(): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @JvmStatic
    fun getDownloadService(): DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    @JvmStatic
    fun hasCameraFront(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)

    @JvmStatic
    fun hasCameraRear(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

    @JvmStatic
    fun loadLocalBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /**
     * The device's cameras as media devices for live video: front and back, by the system's ids.
     */
    @JvmStatic
    fun getCameraDevices(): List<MediaDevice> {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return emptyList()
        return cameraManager.cameraIdList.mapNotNull { id ->
            val type = when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                else -> return@mapNotNull null
            }
            MediaDevice("Camera $id", type, id)
        }
    }

    /**
     * Whether live video (the Chime media library) can run on this device: Android 8 or later on
     * an ABI the library ships for. When it can't, the user is told unless [showDialog] is false.
     */
    @JvmStatic
    @JvmOverloads
    fun hasChimeAvailable(showDialog: Boolean = true): Boolean {
        val available = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            Build.SUPPORTED_ABIS.any { it in CHIME_ABIS }
        if (!available && showDialog) {
            SmallDialogBuilder()
                .withTitle(R.string.chime_not_available_message_title)
                .show()
        }
        return available
    }

    private val CHIME_ABIS = setOf("arm64-v8a", "armeabi-v7a", "x86_64")
}
