package com.syrino.android.ui.compose.components.chip

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.strings.MNString

/**
 * A rounded label with an optional leading image: its size and fill, whether it is shown as
 * selected, its title, an optional badge image after the title (e.g. a member's role), an optional
 * fill colour of its own, whether it takes taps, and an optional colour bar along its right edge.
 */
@Immutable
data class ChipModel @JvmOverloads constructor(
    val size: ChipSize,
    val style: ChipStyle = ChipStyle.Default,
    val icon: ImageSource? = null,
    val isSelected: Boolean = false,
    val title: MNString = MNString.EMPTY,
    val contentDescriptionResource: ImageResourceId? = null,
    val containerTint: MNColor? = null,
    val isEnabled: Boolean = true,
    val colorBar: Color? = null,
)
