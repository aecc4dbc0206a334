package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

/**
 * How the "signed in as" row looks: whether it shows at all, and the colours of its email and of
 * its switch-account link.
 */
interface ExternalSignedInAsStyle {
    val isShown: Boolean
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeLinkColor(theme: ThemeData): MNColor
}
