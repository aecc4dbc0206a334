/*
 * Two round icon buttons, each driven by an immutable model. IconButtonComponent takes its fill
 * and icon colour from the model's IconButtonStyle, while FilledIconButtonComponent takes them
 * from the theme and swaps the fill when the button is selected. Both take the circle and icon
 * sizes from the model's size enum. Both accept an optional interaction source so a caller can
 * observe presses, and fall back to one of their own. An empty description becomes null, which
 * marks the icon as decorative for accessibility services.
 */
package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * Draws the model's icon centred in a round, clickable button of the model's size and style.
 */
@Composable
fun IconButtonComponent(
    model: IconButtonModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    // With no source from the caller, one is remembered, so the same instance survives
    // recompositions; the clickable and its ripple share it.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // The circle clip comes before the background and the clickable, so both the fill and the
    // ripple stay inside the circle.
    Box(
        modifier = modifier
            .size(model.size.buttonSize)
            .clip(CircleShape)
            .background(model.style.backgroundColor(), CircleShape)
            .clickable(
                interactionSource = source,
                indication = ripple(),
                role = Role.Button,
                onClick = model.onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The tint replaces the drawable's own colours with the style's icon colour. Each style
        // gives a matching fill and icon colour, for example a transparent fill for Default.
        Image(
            painter = painterResource(model.iconResId),
            contentDescription = model.contentDescription.get().ifEmpty { null },
            modifier = Modifier.size(model.size.iconSize),
            colorFilter = ColorFilter.tint(model.style.iconColor()),
        )
    }
}

/**
 * Draws the model's icon on a filled circle; selected buttons take the selected fill. It takes taps
 * unless disabled or loading, and shows a spinner in place of the icon while loading.
 */
@Composable
fun FilledIconButtonComponent(
    model: FilledIconButtonModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    // Same fallback as in IconButtonComponent: one remembered source per composition unless the
    // caller supplies one.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // Selection changes only the fill; the icon or spinner keeps the theme's icon colour in both
    // states.
    val fill = if (model.isSelected) MNTheme.colors.fillSelected else MNTheme.colors.fill
    val iconColor = MNTheme.colors.icon
    // Taps are refused while disabled or while loading. For example, isLoading = true with
    // isDisabled = false gives enabled = false at full opacity, and only isDisabled drops alpha to
    // 0.4. Alpha is last in the chain, so the fade applies to the icon or spinner, not to the fill
    // painted before it.
    Box(
        modifier = modifier
            .size(model.size.buttonSize)
            .clip(CircleShape)
            .background(fill, CircleShape)
            .clickable(
                interactionSource = source,
                indication = ripple(),
                enabled = !model.isDisabled && !model.isLoading,
                role = Role.Button,
                onClick = model.onClick,
            )
            .alpha(if (model.isDisabled) 0.4f else 1f),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner takes the icon's size and colour, so the button keeps its footprint while
        // loading.
        if (model.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(model.size.iconSize),
                color = iconColor,
                strokeWidth = 2.dp,
            )
        } else {
            Image(
                painter = painterResource(model.iconResId),
                contentDescription = model.contentDescription.get().ifEmpty { null },
                modifier = Modifier.size(model.size.iconSize),
                colorFilter = ColorFilter.tint(iconColor),
            )
        }
    }
}
