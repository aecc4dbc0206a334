package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation

/**
 * The profile tab's container: it shows the screens opened in the profile tab.
 */
@NavigationType(ProfileNavigation::class)
class ProfileContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment?
        get() = null
}
