package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType

/**
 * The main tab's container: the network's feed and spaces, and the screens opened from them.
 */
@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment?
        get() = null
}
