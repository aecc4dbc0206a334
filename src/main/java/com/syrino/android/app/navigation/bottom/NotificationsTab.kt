package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.features.notifications.NotificationManager

/**
 * The notifications tab; its icon counts the unread notifications.
 */
class NotificationsTab : BottomNavigationTab(
    R.id.bottom_tab_notifications,
    NotificationContainerFragment::class,
    "Bottom Tab Notifications",
    R.string.bottom_tab_notifications,
    { NotificationContainerFragment() },
) {
    override val iconDrawableResId: Int
        get() = R.drawable.ic_device_notifications_active

    override val indicatorStyle: IndicatorStyle
        get() {
            val unread = NotificationManager.getUnreadNotificationsCount()
            return if (unread > 0) IndicatorStyle.COUNT(unread) else IndicatorStyle.NONE
        }
}
