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
    TINY(R.dimen.mn_size_32, R.style.TextStyle_Caption_1, IconSize.SIZE_10, R.dimen.spacing_micro),
    SMALL(R.dimen.button_height_small, R.style.TextStyle_TextUi1MediumRegular, IconSize.SIZE_16, R.dimen.spacing_xs),
    MEDIUM(R.dimen.min_button_height, R.style.TextPrimaryButtonMedium, IconSize.SIZE_20, R.dimen.spacing_xs),
    LARGE(R.dimen.button_height, R.style.TextView_ButtonLarge, IconSize.SIZE_24, R.dimen.spacing_s),
    WRAP(R.dimen.button_height_small, R.style.TextPrimaryButtonMedium, IconSize.SIZE_16, R.dimen.spacing_xs),
}
