package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The splash of a network's own app.
 */
class ExternalSplashProComponent(model: ExternalSplashModel) :
    ExternalSplashBaseComponent<ExternalSplashProComponent>(model) {

    override fun getLayoutResource(): Int = R.layout.splash_fragment
}
