/*
 * Keeps the default livestream button's size, text style and on-image spinner, and swaps
 * background, icon and text to the warning colors, again without reading the theme.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

open class ExitLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.fillWarningColor
    }

    override fun computeIconColor(theme: ThemeData): MNColor {
        return MNColor.iconOnWarningColor
    }

    override fun computeTextColor(theme: ThemeData): MNColor {
        return MNColor.textOnWarningColor
    }
}
