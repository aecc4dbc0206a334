package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation

/**
 * The notifications tab's container: it shows the screens opened in the notifications tab.
 */
@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment?
        get() = null
}
