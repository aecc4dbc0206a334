package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNavigateToNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import timber.log.Timber

/**
 * Draws the known networks of the sign-back-in list (the previous one and the saved ones) and
 * signs back in to the tapped one: the current network relaunches the app core, any other is
 * switched to.
 */
class ExternalNavigateToNetworkBinder : ComponentBinder<ExternalNetworkListItem, ExternalNetworkListItemComponent> {

    override fun canBind(data: ExternalNetworkListItem): Boolean = data is ExternalNavigateToNetworkListItem

    override fun createComponent(): ExternalNetworkListItemComponent =
        ExternalNetworkListItemComponent(ExternalNavigateToNetworkListItem())

    override fun populateComponent(component: ExternalNetworkListItemComponent, data: ExternalNetworkListItem) {
        // canBind admits only ExternalNavigateToNetworkListItem, so this cast holds.
        val network = (data as ExternalNavigateToNetworkListItem).network
        component.model.network = network
        component.model.setOnClickHandler {
            if (network == null) return@setOnClickHandler
            if (network.isCurrent()) {
                Timber.d("Signing back in to the current network")
                App.launchAppCore(false)
            } else {
                Timber.d("Signing back in to %s", network.name)
                App.switchToNetwork(FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.subscriptionHandler, network.id)
            }
        }
        component.model.markDirty()
    }
}
