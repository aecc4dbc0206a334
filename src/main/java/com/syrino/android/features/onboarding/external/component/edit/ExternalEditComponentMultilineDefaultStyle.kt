package com.syrino.android.features.onboarding.external.component.edit

/**
 * The onboarding field style for longer answers: at least three lines high.
 */
open class ExternalEditComponentMultilineDefaultStyle : ExternalEditComponentOnboardingStyle() {

    override val minLines: Int
        get() = 3
}
