/*
 * Keeps every setting of ExternalEditComponentMultilineDefaultStyle and replaces only the input
 * stroke with a border in the theme's button colour, drawn at the shared border_thickness
 * dimension.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentMultilineFocusedStyle : ExternalEditComponentMultilineDefaultStyle() {

    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.create(
        borderWidth = R.dimen.border_thickness,
        borderColor = themeData.buttonColor
    )
}
