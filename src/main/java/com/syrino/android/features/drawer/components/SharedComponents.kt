package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Padding of the drawer's list: room above the first row and below the last.
 */
val DRAWER_CONTENT_PADDING = PaddingValues(top = 8.dp, bottom = 24.dp)

/**
 * Indent of the drawer's rows from the start edge.
 */
val DRAWER_CONTENT_START_PADDING: Dp = 16.dp

/**
 * Side of the square that holds a drawer row's icon, in dp.
 */
@JvmField
val defaultDimension: Float = 32f

/**
 * The square slot a drawer row's icon (or avatar) sits in, centred.
 */
@Composable
fun IconContainer(modifier: Modifier = Modifier, icon: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = modifier.size(defaultDimension.dp),
        contentAlignment = Alignment.Center,
        content = icon,
    )
}

/**
 * The one-line label of a drawer row, ellipsized; by default in the row style and the primary
 * text colour.
 */
@Composable
fun DrawerText(
    text: MNString,
    modifier: Modifier = Modifier,
    style: MNTextStyle? = null,
    weight: FontWeights? = null,
    textColor: Color = Color.Unspecified,
) {
    TextComponent(
        TextModel(
            text = text,
            fontWeightOverride = weight,
            textColor = if (textColor == Color.Unspecified) MNTheme.colors.textPrimary else textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        ),
        style ?: MNTheme.typography.labelMedium,
        modifier,
    )
}

/**
 * Text colour and weight of a row label: the selected row is bold in the link colour, a row with
 * unseen activity is bold, any other is regular.
 */
@Composable
fun getTextColorAndWeight(isSelected: Boolean, hasActivity: Boolean): Pair<Color, FontWeights> = when {
    isSelected -> MNTheme.colors.textLink to FontWeights.Bold
    hasActivity -> MNTheme.colors.textPrimary to FontWeights.Bold
    else -> MNTheme.colors.textPrimary to FontWeights.Regular
}
