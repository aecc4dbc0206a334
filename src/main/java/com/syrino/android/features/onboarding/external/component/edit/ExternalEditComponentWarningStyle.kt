/*
 * Onboarding edit style for input that needs attention: the border uses borderCautionColor, and
 * every other setting comes from the parent style.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentWarningStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputStroke(
        themeData: ThemeData
    ): Stroke {
        return Stroke.create(
            borderWidth = R.dimen.border_thickness,
            borderColor = MNColor.borderCautionColor
        )
    }

    /**
     * Replaces the parent's MNColor.EMPTY, so the left message shows in the caution text colour
     * that matches the border.
     */
    override fun computeLeftMessageTextColor(
        themeData: ThemeData
    ): MNColor {
        return MNColor.textCautionColor
    }
}
