package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

/**
 * How a search bar is drawn: its fill, text, hint and icon colours for the given network theme.
 */
interface SearchBarStyle {
    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeHintColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
}
