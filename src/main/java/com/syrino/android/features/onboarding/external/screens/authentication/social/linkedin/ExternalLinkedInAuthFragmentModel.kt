package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * LinkedIn sign-in screen of external onboarding. It has no header or footer.
 */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler) {
  override val screen = ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN

  override val headerModel: ExternalOnboardingHeaderModel? = null

  override val footerModel: ExternalOnboardingFooterModel? = null

  fun beginAuthorization() {
    // Repeat calls return here while a request is pending. The flag is set before the asynchronous
    // privacy check, so a second tap during that check is also ignored.
    if (authorizationPending) return
    authorizationPending = true
    // LinkedIn authorization starts only after the strict privacy check is accepted; on success
    // the flow continues into post-social authorization, and a failed sign-in clears the flag and
    // goes back. A declined check clears the flag and goes back.
    ExternalOnboarding.checkStrictPrivacy(
        MNAction {
          AppSession.authorizeLinkedIn(ExternalOnboarding.userCredentials, MNAction { performPostSocialAuth() }, SwitchConsumer(this, 21))
        },
        MNAction {
          authorizationPending = false
          strategy.goBack()
        }
    )
  }
}
