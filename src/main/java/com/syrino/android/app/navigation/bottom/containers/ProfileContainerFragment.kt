package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.profile.screens.YourProfileFragment

/**
 * The profile tab's container: the current user's own profile, and the screens opened in the
 * profile tab.
 */
@NavigationType(ProfileNavigation::class)
class ProfileContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment
        get() = InitialFragment(YourProfileFragment())
}
