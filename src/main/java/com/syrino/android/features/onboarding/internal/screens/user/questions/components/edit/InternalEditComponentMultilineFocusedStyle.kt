/*
 * Gives the focused multiline input a 2-width border in the theme's button colour and inherits
 * every other value from the multiline default style.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.R
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class InternalEditComponentMultilineFocusedStyle : InternalEditComponentMultilineDefaultStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.create(R.dimen.border_width_2, themeData.buttonColor)
}
