package com.syrino.android.models.view

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.data.constants.IconSize

/**
 * The sizes a button comes in. Each fixes the button's height, its label's text style, its icon
 * size and the gap between icon and label; [WRAP] takes its height from its content.
 */
enum class ButtonSize(
    @DimenRes val minimumHeight: Int,
    @StyleRes val textStyleRes: Int,
    val iconSize: IconSize,
    @DimenRes val iconToTextPadding: Int
) {
    TINY(R.dimen.button_height_tiny, R.style.TextView_ButtonTiny, IconSize.SIZE_10, R.dimen.spacing_xs),
    SMALL(R.dimen.button_height_small, R.style.TextView_ButtonSmall, IconSize.SIZE_16, R.dimen.spacing_xs),
    MEDIUM(R.dimen.button_height_medium, R.style.TextView_ButtonMedium, IconSize.SIZE_20, R.dimen.spacing_xs),
    LARGE(R.dimen.button_height_large, R.style.TextView_ButtonLarge, IconSize.SIZE_24, R.dimen.spacing_s),
    WRAP(R.dimen.button_height_small, R.style.TextView_ButtonMedium, IconSize.SIZE_16, R.dimen.spacing_xs),
}
