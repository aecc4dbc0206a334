package com.syrino.android.features.settings.fragments

import android.content.Intent
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Records the member's answers in the strict privacy popup: the terms (which the popup only lets
 * through once ticked) and the activity and commercial email choices. During onboarding they are
 * kept on the sign-up credentials; within a session they are saved on the current user.
 */
object PrivacyManager {

    /** The privacy policy the member is asked to accept. */
    enum class PolicyVersion { LEGACY, STRICT }

    /**
     * The strict policy when the app (or the network being joined) asks for strict privacy,
     * else the legacy one.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getRequestedVersion(popup: StrictPrivacyPopup): PolicyVersion =
        if (AppConfig.hasStrictPrivacy) PolicyVersion.STRICT else PolicyVersion.LEGACY

    /**
     * [checkboxComponents] are the terms, activity-email and commercial-email boxes, in that
     * order. A second call while one is being saved does nothing. Once the consent is recorded
     * the popup closes with an accepted-terms result; a failed save is shown and the popup stays.
     */
    fun flagUserConsent(
        policyVersion: PolicyVersion,
        bindScope: StrictPrivacyPopup,
        checkboxComponents: List<CheckBoxComponent>
    ) {
        if (bindScope.flagged) return
        val (terms, activityEmails, commercialEmails) = checkboxComponents.map { it.model.isChecked }
        if (!terms) return
        bindScope.flagged = true
        val isLegacy = policyVersion == PolicyVersion.LEGACY

        if (bindScope.type == StrictPrivacyPopup.Type.ONBOARDING) {
            val credentials = ExternalOnboarding.userCredentials
            // Host terms are recorded only where email consent is required of hosts.
            if (bindScope.requiresEmailConsent()) {
                credentials.setPrivacyHostTermsAccepted(true)
            }
            credentials.setPrivacyMemberTermsAccepted(true)
            credentials.setPrivacyActivityEmailsAccepted(activityEmails)
            credentials.setPrivacyCommercialEmailsAccepted(commercialEmails)
            closeAccepted(bindScope)
            return
        }

        val user = User.current()
        if (user.isHostOrModerator()) {
            user.acceptHostPrivacyPolicy(isLegacy)
        }
        user.acceptMemberPrivacyPolicy(isLegacy)
        user.activityEmailConsent = activityEmails
        user.commercialEmailConsent = commercialEmails
        user.commitChanges(
            bindScope,
            { closeAccepted(bindScope) },
            { error ->
                Timber.e("Failed to save the privacy consent: " + error.message)
                bindScope.flagged = false
                DialogUtil.showError(error)
            }
        )
    }

    private fun closeAccepted(popup: StrictPrivacyPopup) {
        popup.flagged = false
        popup.canNavigate = true
        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
        FullScreenContainerDialog.forceDismissIfShowing(true)
    }
}
