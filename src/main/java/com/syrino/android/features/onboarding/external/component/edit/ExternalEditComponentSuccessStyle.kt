/*
 * Onboarding edit style for accepted input: the border uses borderSuccessColor and the left
 * message uses textSuccessColor, while all other settings come from the parent style.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentSuccessStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputTextColor(
        themeData: ThemeData
    ) = MNColor.textPrimaryColor

    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.create(
        borderWidth = R.dimen.border_thickness,
        borderColor = MNColor.borderSuccessColor
    )

    /**
     * Replaces the parent's MNColor.EMPTY so the left message takes the success colour.
     */
    override fun computeLeftMessageTextColor(
        themeData: ThemeData
    ) = MNColor.textSuccessColor
}
