/*
 * Default step look, used when a step has started, has no error and is not active. Title and
 * subtitle use the primary and secondary text colours, the dot and ring follow the theme's button
 * colour, and the title uses the text_button style.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

open class ExternalMembershipStatusStepComponentDefaultStyle : ExternalMembershipStatusStepComponentStyle {

    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }

    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    override fun getTextStyleResId(): Int {
        return R.style.text_button
    }
}
