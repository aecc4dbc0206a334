package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.SearchNavigation

/**
 * The search tab's container: it shows the screens opened in the search tab.
 */
@NavigationType(SearchNavigation::class)
class SearchContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment?
        get() = null
}
