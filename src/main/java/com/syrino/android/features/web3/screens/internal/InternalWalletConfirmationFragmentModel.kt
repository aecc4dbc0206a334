package com.syrino.android.features.web3.screens.internal

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of the internal onboarding step that confirms buying a token-gated plan with the
 * picked wallet: the shared onboarding header and footer.
 */
class InternalWalletConfirmationFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
