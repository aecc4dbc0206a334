package com.syrino.android.features.onboarding.external.component.signedinas

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle
import com.syrino.android.features.theme.data.ThemeData

/**
 * The style of screens that show no "signed in as" row: the row stays hidden.
 */
class ExternalSignedInAsEmptyStyle : ExternalSignedInAsStyle {
    override val isShown: Boolean get() = false
    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
    override fun computeLinkColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
}
