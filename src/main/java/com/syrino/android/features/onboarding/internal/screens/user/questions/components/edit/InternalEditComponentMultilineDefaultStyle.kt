package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

/**
 * The internal onboarding field style for longer answers: at least three lines high.
 */
open class InternalEditComponentMultilineDefaultStyle : InternalEditComponentOnboardingStyle() {

    override val minLines: Int = 3
}
