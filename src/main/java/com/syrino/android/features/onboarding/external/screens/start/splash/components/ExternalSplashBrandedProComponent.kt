package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The splash of a network's own app with its branding.
 */
class ExternalSplashBrandedProComponent(model: ExternalSplashModel) :
    ExternalSplashBaseComponent<ExternalSplashBrandedProComponent>(model) {

    override fun getLayoutResource(): Int = R.layout.splash_fragment_branded
}
