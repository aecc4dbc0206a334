/*
 * Defines the alert shown once an access request is sent and awaits approval. The base alert class
 * reads the title, section texts and two call-to-action models. "Got it" calls
 * onDismissPendingApproval, and the secondary action calls onDeleteAccountClicked. The
 * signed-in-as row runs onCancelClicked when tapped. The class is open so a variant can add header
 * and monitoring behaviour.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
open class ExternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_PENDING_APPROVAL

    /**
     * Each getter builds a new MNString on every read instead of keeping one.
     */
    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.paywall_request_access_next_steps_title)

    override val sectionDescription: MNString
        get() = MNString.fromStringRes(R.string.paywall_request_access_next_steps)

    override val title: MNString
        get() = MNString.fromStringRes(R.string.external_onboarding_ask_title_request_sent)

    /**
     * Both call-to-action models are built once at construction, and their lambdas call methods on
     * this instance.
     */
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.button_got_it),
        onClick = { onDismissPendingApproval() }
    )

    override val secondaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.external_onboarding_ask_delete_cta),
        onClick = { onDeleteAccountClicked() }
    )

    /**
     * Unlike the profile photo screen's row, no email is set here.
     */
    val signedInModel: ExternalSignedInAsModel = ExternalSignedInAsModel().apply {
        setComponentStyle(ExternalSignedInAsOnboardingStyle())
        setOnClickHandler { onCancelClicked() }
    }

}
