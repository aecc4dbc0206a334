/*
 * Supplies fixed header styling for the search screen's initial state. The icon follows the
 * theme's button color, while the container, the main text and the description use fixed shared
 * colors and style resources whatever the theme.
 */
package com.syrino.android.features.search.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class DefaultSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle {

    override fun computeIconColor(themeData: ThemeData): MNColor = themeData.buttonColor

    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor = MNColor.surfaceColor

    override fun computeHeaderMainTextColor(themeData: ThemeData): MNColor = MNColor.textPrimaryColor
    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int = R.style.text_headline_small

    override fun computeDescriptionTextColor(themeData: ThemeData): MNColor = MNColor.textSecondaryColor
    override fun computeDescriptionTextStyle(themeData: ThemeData): Int = R.style.text_search_description
}
