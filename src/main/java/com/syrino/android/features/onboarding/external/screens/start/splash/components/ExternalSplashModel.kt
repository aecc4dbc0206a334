package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The splash: the logo to show (the network's, when the app is a network's own) and whether its
 * fade-in has ended.
 */
class ExternalSplashModel(val logoUrl: String?) : BaseComponentModel<ExternalSplashModel>() {

    var isFadeEnded = false
        private set

    fun markFadeEnded() {
        isFadeEnded = true
        markDirty()
    }
}
