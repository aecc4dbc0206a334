/*
 * Gives a button the warning colors for its text, icon, background and spinner, whatever theme is
 * passed in. The text style, icon size and icon-to-text padding come from the ButtonSize given at
 * construction, and the text is never all caps.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.views.SpinnerView

class ButtonWarningStyle(private val size: ButtonSize) : ButtonComponentStyle
{
    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textOnWarningColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.iconOnWarningColor

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fillWarningColor

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.ON_WARNING

    override val buttonSize get() = size
    override val textStyleResId get() = size.textStyleRes
    override val iconSize get() = size.iconSize
    // The padding is a dimension resource id wrapped in an MNDimen, to be resolved to pixels
    // later.
    override val iconTextPadding get() = MNDimen.fromDimensionRes(size.iconToTextPadding)

    override val textIsAllCaps get() = false
}
