package com.syrino.android.ui.compose.components.chip

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * A rounded label with an optional leading image: its size and fill, whether it is shown as
 * selected, its title, a string read out instead of the title, a trailing icon, and whether it
 * takes taps.
 */
@Immutable
data class ChipModel(
    val size: ChipSize,
    val style: ChipStyle = ChipStyle.Default,
    val icon: ImageSource? = null,
    val isSelected: Boolean = false,
    val title: MNString = MNString.EMPTY,
    @StringRes val contentDescriptionResource: Int? = null,
    val trailingIcon: IconModel? = null,
    val isEnabled: Boolean = true,
)
