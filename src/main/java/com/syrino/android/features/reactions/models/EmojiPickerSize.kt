package com.syrino.android.features.reactions.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * Sizes of the emoji pickers: how many columns the grid has, how large each emoji is drawn and
 * the cell it sits in.
 */
enum class EmojiPickerSize(private val columnCount: Int, private val cellSize: Dp) {
    SMALL(10, 32.dp),
    MEDIUM(8, 40.dp),
    LARGE(6, 52.dp);

    fun getColumnCount(): Int = columnCount

    /** The cell each emoji takes in the custom picker. */
    fun emojiSpacing(): Dp = cellSize

    /** The text style emojis are drawn in. */
    @Composable
    fun emojiTextStyle(): MNTextStyle = when (this) {
        SMALL -> MNTheme.typography.heading3
        MEDIUM -> MNTheme.typography.heading1
        LARGE -> MNTheme.typography.display
    }
}
