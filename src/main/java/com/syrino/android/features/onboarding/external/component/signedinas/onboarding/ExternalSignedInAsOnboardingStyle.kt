package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

/**
 * The row as onboarding screens show it: secondary text, link in the network's button colour.
 */
class ExternalSignedInAsOnboardingStyle : ExternalSignedInAsStyle {
    override val isShown: Boolean get() = true
    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
    override fun computeLinkColor(theme: ThemeData): MNColor = theme.buttonColor
}
