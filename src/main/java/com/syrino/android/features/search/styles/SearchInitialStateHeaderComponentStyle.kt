/*
 * Declares how the search initial-state header gets its colors and text styles, each computed from
 * ThemeData so implementations can vary them by theme. The two style methods return style resource
 * ids.
 */
package com.syrino.android.features.search.styles

import androidx.annotation.StyleRes

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

interface SearchInitialStateHeaderComponentStyle {

    fun computeIconColor(themeData: ThemeData): MNColor

    fun computeHeaderContainerColor(themeData: ThemeData): MNColor

    fun computeHeaderMainTextColor(themeData: ThemeData): MNColor
    @StyleRes
    fun computeHeaderMainTextStyle(themeData: ThemeData): Int

    fun computeDescriptionTextColor(themeData: ThemeData): MNColor
    @StyleRes
    fun computeDescriptionTextStyle(themeData: ThemeData): Int
}
