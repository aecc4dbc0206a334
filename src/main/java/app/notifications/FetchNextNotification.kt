/*
 * Suspends until NotificationManager yields its next result and returns that result unchanged.
 */
package app.notifications

import com.syrino.android.features.notifications.NotificationManager

suspend fun fetchNextNotification() = NotificationManager.fetchNext()
