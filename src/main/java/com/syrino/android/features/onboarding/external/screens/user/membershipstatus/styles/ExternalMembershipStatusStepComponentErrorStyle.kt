/*
 * Error look, chosen before any other state check. The dot, the ring and both text lines take
 * textCautionColor. computeProgressTextColor returns textPrimaryColor, which the step component
 * applies as the tint of the exclaimBack view behind the error mark. The title uses the smaller
 * text_button_small style.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class ExternalMembershipStatusStepComponentErrorStyle : ExternalMembershipStatusStepComponentStyle {

    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.textCautionColor
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.textCautionColor
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.textCautionColor
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.textCautionColor
    }

    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun getTextStyleResId(): Int {
        return R.style.text_button_small
    }
}
