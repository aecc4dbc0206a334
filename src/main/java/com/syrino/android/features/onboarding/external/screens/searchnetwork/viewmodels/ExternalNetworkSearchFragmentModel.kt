/*
 * Backs the network search screen of external onboarding: it names the screen, supplies a
 * view-screen analytics event logged without a user session, and holds the drilldown selection
 * model that pairs a text search with paged network results. When the user picks a network,
 * onNetworkSelected logs a click event and then routes by the network's state: the current network
 * relaunches the app core, a network already saved in config is switched to, and any other network
 * starts onboarding by becoming the session's intermediate network.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.searchnetwork.models.SearchNetworkPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

class ExternalNetworkSearchFragmentModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComposeFragmentModel<ExternalNetworkSearchFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NETWORK_SEARCH

    /**
     * Built once per model and returned by the overridden getter, so every read yields the same
     * instance.
     */
    private val viewScreenEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            viewScreenEvent =  ViewScreenEvent.NETWORK_SEARCH,
            objectType = ObjectType.MEMBER_FUNNEL
        )

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = viewScreenEventModel

    val drilldownSelectionModel: DrilldownSelectionModel<Network> = DrilldownSelectionModel(
        searchModel = SearchModel(),
        drillDownSearch = SearchNetworkPageableModel(),
    )

    fun onNetworkSelected(network: Network) {
        ClickAnalyticsEventModel.createEventModelNoUserSession(
            click = ClickEvent.SELECT_NETWORK,
            source = ObjectType.MEMBER_FUNNEL,
            objectType = ObjectType.NETWORK,
            objectId = "${network.id}"
        ).logEvent()

        // The current-network check runs before the saved-network check, so a network that is both
        // current and saved relaunches the app core rather than switching.
        if (network.isCurrent()) {
            Timber.d("Switching back to Current Network...")
            App.launchAppCore(false)
        } else if (AppConfig.hasSavedNetwork(network.id)) {
            // Both session calls use the current fragment as their subscription handler when there
            // is one, otherwise the navigator's shared handler.
            App.switchToNetwork(FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.subscriptionHandler, network.id, onSuccess = { })
        } else {
            Timber.d("Starting Onboarding for %s", network.name)
            LoadingDialog.showDark()
            AppSession.setIntermediateNetwork(
                FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.subscriptionHandler,
                network.id
            ) {

            }
        }
    }
}
