/*
 * Confirmation-screen styling for the external onboarding flow. It swaps in the onboarding
 * signed-in style and uses the BODY_PRIMARY bullet style for features. It also fills the three
 * colors that are EMPTY by default: divider, details background and details border. Title,
 * footnote and policy colors are overridden with the same values the base returns, so those three
 * stay fixed here even if the base defaults change.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.components.BulletTextComponent

class ExternalOnboardingConfirmWalletStyle : BaseConfirmWalletStyle() {
    override fun computeTitleTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    /**
     * Like the base getter, this builds a new instance on each read.
     */
    override val signedInStyle: ExternalSignedInAsStyle
        get() = ExternalSignedInAsOnboardingStyle()

    override fun computeFeatureListStyle(theme: ThemeData): BulletTextComponent.Style {
        return BulletTextComponent.Style.BODY_PRIMARY
    }

    override fun computeDividerColor(theme: ThemeData): MNColor {
        return MNColor.borderColor
    }

    override fun computeMainTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeSubtitleTextColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    override fun computeFeatureSeeMoreColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeFootnoteColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    /**
     * The details box uses fillSecondaryColor here, where the internal onboarding variant uses
     * surfaceColor.
     */
    override fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.fillSecondaryColor
    }

    override fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return MNColor.borderColor
    }

    override fun computePolicyLanguageColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }
}
