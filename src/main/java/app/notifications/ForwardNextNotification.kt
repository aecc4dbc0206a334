package app.notifications

import com.syrino.android.features.notifications.NotificationManager

/**
 * Fetches the next result from [NotificationManager] and passes it to
 * [onResult].
 */
suspend fun forwardNextNotification(onResult: (Any?) -> Unit) {
    val next = NotificationManager.fetchNext()

    // Runs only after fetchNext resumes; an exception there skips onResult.
    onResult(next)
}
