package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/**
 * A round button showing one icon: the drawable, the description read out for it, its size and
 * style, and what a tap does.
 */
@Immutable
data class IconButtonModel(
    @DrawableRes val iconResId: Int,
    val contentDescription: MNString,
    val size: IconButtonSize,
    val style: IconButtonStyle,
    val onClick: () -> Unit,
)
