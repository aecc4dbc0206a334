/*
 * Keeps every onboarding edit setting from the parent style and changes only the input border,
 * which takes the theme's button colour at the shared border thickness, unlike the parent's fixed
 * border colour.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentFocusedStyle : ExternalEditComponentOnboardingStyle() {

    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.create(
        borderWidth = R.dimen.border_thickness,
        borderColor = themeData.buttonColor
    )
}
