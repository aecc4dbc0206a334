package com.syrino.android.features.web3.screens.internal

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of the internal onboarding step where the member picks the wallet for a token-gated
 * plan: the shared onboarding header and footer.
 */
class InternalSelectWalletFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
