/*
 * Sets the default text styles and colors for the wallet confirmation screen. Each element pairs a
 * fixed style resource, held in a val, with a color computed from ThemeData, and subclasses
 * override only what differs. This base never reads the theme argument, so every default is the
 * same for any theme passed in. The divider and the details background and border default to
 * MNColor.EMPTY, and the text colors default to named text color tokens.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsEmptyStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.components.BulletTextComponent

abstract class BaseConfirmWalletStyle {
    open val titleTextStyle = R.style.text_heading_2
    open fun computeTitleTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    open val subtitleTextStyle = R.style.text_heading_4_tertiary
    open fun computeSubtitleTextColor(theme: ThemeData): MNColor {
        return MNColor.textTertiaryColor
    }

    /**
     * This is a custom getter, so each read builds a new ExternalSignedInAsEmptyStyle instead of
     * sharing one instance.
     */
    open val signedInStyle: ExternalSignedInAsStyle
        get() = ExternalSignedInAsEmptyStyle()

    open fun computeFeatureListStyle(theme: ThemeData): BulletTextComponent.Style {
        return BulletTextComponent.Style.HEADING_4_SECONDARY
    }
    open fun computeStatusStyle(theme: ThemeData): BulletTextComponent.Style {
        return BulletTextComponent.Style.LABEL_MEDIUM_SUCCESS
    }

    open val mainTextStyle = R.style.text_body_primary
    open fun computeMainTextColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    /**
     * The divider and the details box colors, this method and the next two, stay MNColor.EMPTY in
     * any subclass that does not override them.
     */
    open fun computeDividerColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open val policyLanguageStyle = R.style.text_label_small
    open fun computePolicyLanguageColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    open val featureSeeMoreStyle = R.style.text_label_medium_bold
    open fun computeFeatureSeeMoreColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    open fun computeFootnoteColor(themeContext: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    open val footnoteStyle = R.style.text_label_small
}
