package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

/**
 * How a ButtonComponent is drawn: its colours for the given network theme, its size, text
 * appearance and icon measures.
 */
interface ButtonComponentStyle {
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color

    val buttonSize: ButtonSize
    val textStyleResId: Int
    val iconSize: IconSize
    val iconTextPadding: MNDimen
    val textIsAllCaps: Boolean
}
