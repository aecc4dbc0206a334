/*
 * Focused look for about-me generator edit fields: the same as the base style, except that the
 * border takes the theme's button colour.
 */
package com.syrino.android.features.aboutmegenerator.component.edit.style

import com.syrino.android.R
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class AboutMeGeneratorFocusedEditStyle : AboutMeGeneratorEditStyle() {

    override fun computeInputStroke(themeData: ThemeData): Stroke {
        return Stroke.create(R.dimen.height_xxs, themeData.buttonColor)
    }
}
