/*
 * Supplies the texts and the single button of the password-sent alert to the base alert model.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Tells the user the reset link was sent; "Back to sign in" returns to the sign-in screen.
 * [isSigningIn] is true while a sign-in started from here is under way.
 */
class ExternalAlertPasswordSentFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT

    /**
     * Starts false. Nothing in this class sets it, so any change comes from outside through this
     * public var.
     */
    var isSigningIn = false

    override val title: MNString get() = MNString.fromString("Check your inbox")
    override val sectionTitle: MNString get() = MNString.fromString("We sent you a link")
    /**
     * These are getters, so each read builds a new string. The description reads the email from
     * the shared credentials at the moment it is read, not when this model was created.
     */
    override val sectionDescription: MNString
        get() = MNString.fromString("Follow the link sent to ${ExternalOnboarding.userCredentials.email} to choose a new password, then sign in.")

    /**
     * Despite the "Back to sign in" label, the button calls goForward(); the next screen is
     * wherever goForward() leads.
     */
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromString("Back to sign in"),
        onClick = { goForward() }
    )
    /**
     * The alert has no secondary call to action.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel? = null
}
