package com.syrino.android.features.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.NotificationData
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch

/**
 * Drives the notifications screen: reloading the list, loading further pages as the list is
 * scrolled, and opening a notification (it is marked read and its link handled).
 */
class NotificationsFragmentModel : BaseComposeFragmentModel<NotificationsFragmentModel>() {

    val notifications get() = NotificationManager.items

    var isRefreshing by mutableStateOf(false)
        private set

    var isLoadingMore by mutableStateOf(false)
        private set

    /**
     * Reloads from the first page.
     */
    fun refresh() {
        isRefreshing = true
        NotificationManager.refresh { isRefreshing = false }
    }

    /**
     * Loads the next page unless one is loading.
     */
    fun loadMore() {
        if (isLoadingMore) return
        isLoadingMore = true
        viewModelScope.launch {
            val result = NotificationManager.fetchNext()
            if (result is PageLoadResult.Error) {
                timber.log.Timber.w("Could not load notifications: %s", result.error.message)
            }
            isLoadingMore = false
        }
    }

    fun onNotificationClicked(notification: NotificationData) {
        // Marked read before the link is handled, so it stays read if handling fails.
        NotificationManager.markNotificationAsRead(notification.id)
        DeepLinkManager.handleLink(notification.link, true, true, true)
    }

    /**
     * Makes the model of the notifications screen.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationsFragmentModel() as T
    }
}
