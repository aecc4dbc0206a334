/*
 * Supplies only the layout; the centred logo, its loading and the fade-in come from
 * ExternalSplashBaseComponent.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The splash of the platform's app.
 */
class ExternalSplashMightyComponent(model: ExternalSplashModel) :
    ExternalSplashBaseComponent<ExternalSplashMightyComponent>(model) {

    override fun getLayoutResource(): Int = R.layout.splash_fragment_mighty
}
