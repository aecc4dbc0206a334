package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model a strategy returns for a screen it does not know, after it has begun a terminal
 * failure: the bare base model.
 */
class InternalEmptyOnboardingFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
