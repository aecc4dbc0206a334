package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import Wc.ExternalGoogleAuthAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Google sign-in screen of external onboarding. It has no header or footer.
 */
class ExternalGoogleAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler) {
  override val screen = ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE

  override val headerModel: ExternalOnboardingHeaderModel? = null

  override val footerModel: ExternalOnboardingFooterModel? = null

  fun beginAuthorization() {
    // Repeat calls return here while a request is pending. The flag is set before the asynchronous
    // privacy check, so a second tap during that check is also ignored.
    if (authorizationPending) return
    authorizationPending = true
    // Google authorization starts only after the strict privacy check is accepted; on success
    // the flow continues into post-social authorization. A declined check clears the flag and
    // goes back.
    ExternalOnboarding.checkStrictPrivacy(ExternalGoogleAuthAction(this, 0), ExternalGoogleAuthAction(this, 1))
  }
}
