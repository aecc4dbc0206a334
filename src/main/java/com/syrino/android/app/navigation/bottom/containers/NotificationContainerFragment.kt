package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.notifications.screens.NotificationFragment

/**
 * The notifications tab's container: the member's notifications, and the screens opened in the
 * notifications tab.
 */
@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment
        get() = InitialFragment(NotificationFragment())
}
