package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The splash of the platform's app with a network's branding.
 */
class ExternalSplashBrandedMightyComponent(model: ExternalSplashModel) :
    ExternalSplashBaseComponent<ExternalSplashBrandedMightyComponent>(model) {

    override fun getLayoutResource(): Int = R.layout.splash_fragment_branded_mighty
}
