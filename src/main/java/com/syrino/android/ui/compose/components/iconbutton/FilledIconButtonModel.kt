package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/**
 * An icon on a filled circle: the drawable, the description read out for it, its size, what a tap
 * does, and whether it is shown selected, takes no taps, or shows a spinner instead of the icon.
 */
@Immutable
data class FilledIconButtonModel(
    @DrawableRes val iconResId: Int,
    val contentDescription: MNString,
    val size: FilledIconButtonSize,
    val onClick: () -> Unit,
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false,
    val isLoading: Boolean = false,
)
