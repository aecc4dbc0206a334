package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

/**
 * The search bar on the surface: the secondary fill, primary text, tertiary hint and the plain
 * icon colour, whatever the theme.
 */
open class DefaultSearchBarStyle : SearchBarStyle {
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fillSecondaryColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override fun computeHintColor(theme: ThemeData): MNColor = MNColor.textTertiaryColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.iconColor
}
