/*
 * Supplies the data for the sign-back-in screen: a fixed, ordered list of rows built once when the
 * model is created, plus a way to restart onboarding. The list starts with a heading and the
 * previous network when the session has one. It always continues with a saved-networks heading,
 * one row per saved network and a final add-a-network row. Header and footer are both null, so the
 * screen shows neither.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalHeadingNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNavigateToNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSignBackInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_BACK_IN

    /**
     * With a previous network and two saved networks there are six rows: heading, previous,
     * heading, saved, saved, add. With neither there are two: the saved-networks heading and the
     * add row.
     */
    val listItemModels: List<ExternalNetworkListItem> = arrayListOf<ExternalNetworkListItem>().apply {
        if (AppSession.hasPreviousNetwork) {
            add(ExternalHeadingNetworkListItem(MNString.fromStringRes(R.string.sign_back_in_previous_network)))
            add(ExternalNavigateToNetworkListItem(AppSession.previousNetwork))
        }

        // Added whether or not any networks are saved, so this heading shows even over an empty
        // section.
        add(ExternalHeadingNetworkListItem(MNString.fromStringRes(R.string.sign_back_in_saved_networks)))
        if (AppConfig.getSavedNetworksList().isNotEmpty()) {
            // getSavedNetworksList is read a second time here, once for the check above and once
            // for this mapping.
            addAll(AppConfig.getSavedNetworksList().map {
                ExternalNavigateToNetworkListItem(it)
            })
        }

        add(ExternalAddANetworkListItem(MNString.fromStringRes(R.string.add_network)))
    }

    /**
     * Restarts onboarding with the LAUNCH_MULTI_TENANT strategy at the CHOOSER screen.
     */
    fun relaunchApp() {
        beginStrategy(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboardingScreen.CHOOSER)
    }
}
