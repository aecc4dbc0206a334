/*
 * Builds the view model for the share-location onboarding step: a body message whose text depends
 * on the prime strategy, a large primary enable-access button and a large secondary maybe-later
 * button. The header is left null, and the footer from the base class is returned with its back
 * and next buttons disabled and hidden. checkLocationPermission marks the footer's next button
 * busy and asks for the location permission. It stores the result in the session and then raises
 * the same event the maybe-later button raises. If there is no footer, it shows a generic error
 * instead.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

class ExternalShareLocationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SHARE_LOCATION

    val messageViewModel: TextModel = TextModel().apply {
        styleResourceId = R.style.ThemedTextOnboardingExternalBody
        color = MNColor.textPrimaryColor
        // Only CREATE_NETWORK picks the creation variant of the message; every other strategy
        // value gets the plain immediate message.
        text = MNString.fromStringRes(
                if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK)
                    R.string.external_location_permission_message_immediate_creation
                else
                    R.string.external_location_permission_message_immediate
        )
    }

    val okayViewModel: ButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.enable_access)).apply {
        setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
    }

    val maybeLaterViewModel: ButtonModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.maybe_later)).apply {
        setComponentStyle(ButtonSecondaryStyle(ButtonSize.LARGE))
        // checkLocationPermission ends with this same call, so skipping and answering the
        // permission prompt raise the same event.
        setOnClickHandler { ExternalOnboardingEventHandler.onShareLocationMaybeLaterClicked() }
    }

    /**
     * A var holding null, so this screen has no header unless something assigns one later.
     */
    override var headerModel: ExternalOnboardingHeaderModel? = null

    /**
     * The flags are re-applied to the base footer on every read, so the back and next buttons stay
     * off even if the base hands out a new footer; a null base footer stays null.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = super.footerModel?.also {
            it.isBackButtonEnabled = false
            it.isBackButtonVisible = false
            it.isNextButtonEnabled = false
            it.isNextButtonVisible = false
        }

    /**
     * Needs a footer: with none, no permission request is made and only the generic error dialog
     * appears.
     */
    fun checkLocationPermission(handler: SubscriptionHandler) {
        footerModel?.let {
            it.markNextButtonBusy()
            DevicePermissionHandler.handlePermission(
                    { granted ->
                        AppSession.setHasAvailableLocation(granted)
                        MNEventHandler.onLocationPermissionsSettingsChanged()
                        ExternalOnboardingEventHandler.onShareLocationMaybeLaterClicked()
                    },
                    DevicePermissionHandler.Permission.LOCATION)
        } ?: DialogUtil.showError(R.string.error_generic_error)
    }
}
