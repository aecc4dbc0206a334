/*
 * Supplies the state for the creator-category onboarding step: two centred text models for the
 * title and subtitle, a footer whose next button acts as a skip that just moves forward, and no
 * header. The category list is read from the shared ExternalOnboarding registration on every
 * access rather than stored here. Loading is handed straight to ExternalOnboarding along with the
 * caller's callbacks.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.util.textModelWithStyle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNetworkCategoryFragmentModel(handler: SubscriptionHandler):
        BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_CATEGORY

    /**** Views ****/
    val categories: List<SelectableCategory>
        get() = ExternalOnboarding.networkRegistration.creatorCategories

    val titleViewModel =
        textModelWithStyle(R.style.TextDisplay4Medium).apply {
            setColor(MNColor.textPrimaryColor)
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setText(MNString.fromStringRes(R.string.external_network_creator_category_title))
        }

    val subTitleViewModel =
        textModelWithStyle(R.style.TextDisplay6Medium).apply {
            setColor(MNColor.textTertiaryColor)
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setText(MNString.fromStringRes(R.string.placeholder_short_paragraph))
        }


    /**
     * Built from the base footer only when one exists; if the base gives null, none of these
     * settings apply and the screen has no footer. Back is both shown and enabled, and next calls
     * onClickSkip.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.also {
        it.setNextButtonAsSkip()
        it.onNextClickHandler = MNConsumer { onClickSkip() }
        it.isBackButtonVisible = true
        it.isBackButtonEnabled = true
    }

    override val headerModel: ExternalOnboardingHeaderModel? = null

    /**
     * Returns Network.EMPTY on every read rather than a stored value.
     */
    override val contextualNetwork: Network get() {
        return Network.EMPTY
    }

    /**** Callbacks ****/

    /** Skipping leaves the category unchosen and moves on to the next step. */
    fun onClickSkip() {
        goForward()
    }

    /**
     * Adds no logic of its own: success and error go to whatever callbacks the caller passes, such
     * as the fragment's handler that hides its spinner and shows the error.
     */
    fun getCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError?>) {
       ExternalOnboarding.fetchCreatorCategories(onSuccess, onError)
    }

}
