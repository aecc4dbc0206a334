package com.syrino.android.features.notifications

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.deferred.DeferredCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The member's notifications, newest first, loaded a page at a time and kept up to date by the
 * realtime events; the unread count shown on the notifications tab is read from them. Screens
 * observe [items] and hear of changes through [NotificationUpdateEvent].
 */
object NotificationManager {
    private const val PAGE_SIZE = 20

    val items: SnapshotStateList<NotificationData> = mutableStateListOf()

    private var nextPage = 1
    private var hasMore = true
    private var fetching = false

    fun getUnreadNotificationsCount(): Int = items.count { !it.isRead }

    /**
     * Loads the next page; [PageLoadResult.NoOp] when everything is loaded or a load is running.
     */
    suspend fun fetchNext(): PageLoadResult {
        if (!hasMore || fetching) return PageLoadResult.NoOp
        fetching = true
        val deferred = CompletableDeferred<Any?>()
        // Kind 26 hands the page to handleResult, kind 27 completes with the error.
        NetworkPresenter.getNotifications(null, nextPage, PAGE_SIZE, DeferredCallback(deferred, 26), DeferredCallback(deferred, 27))
        val result = deferred.await() as PageLoadResult
        fetching = false
        return result
    }

    /**
     * Adds a loaded page and completes [deferred] with how many came and whether more follow.
     */
    fun handleResult(deferred: CompletableDeferred<Any?>, data: ListData<*>) {
        val page = data.items.filterIsInstance<NotificationData>()
        page.forEach { notification ->
            if (items.none { it.id == notification.id }) items.add(notification)
        }
        nextPage++
        hasMore = page.size >= PAGE_SIZE
        deferred.complete(PageLoadResult.Success(page.size, hasMore))
        broadcastNotificationUpdate()
    }

    /**
     * Drops the loaded notifications and loads the first page again; [onComplete] gets the result.
     */
    fun refresh(onComplete: (Any?) -> Unit) {
        clear()
        MBApplication.scope.launch { onComplete(fetchNext()) }
    }

    /**
     * Marks the notification read on the server, then in the list.
     */
    fun markNotificationAsRead(notificationId: Long) {
        NetworkPresenter.markNotificationAsRead(
            null,
            notificationId,
            {
                val index = items.indexOfFirst { it.id == notificationId }
                if (index >= 0 && !items[index].isRead) {
                    items[index] = items[index].copy(isRead = true)
                    broadcastNotificationUpdate()
                }
            },
            { error -> Timber.w("Could not mark notification %d read: %s", notificationId, error.message) }
        )
    }

    /**
     * Replaces the notification with the same id, or puts a new one first.
     */
    fun addOrUpdateNotification(notification: NotificationData) {
        val index = items.indexOfFirst { it.id == notification.id }
        if (index >= 0) items[index] = notification else items.add(0, notification)
    }

    fun broadcastNotificationUpdate() {
        MBApplication.eventBus.send(NotificationUpdateEvent(true), MBApplication.scope)
    }

    /**
     * Forgets every notification (on sign-out or when switching networks).
     */
    fun clear() {
        items.clear()
        nextPage = 1
        hasMore = true
        fetching = false
    }
}
