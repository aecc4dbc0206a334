/*
 * Turns a SimpleButtonModel into row content and hands it to the content overload, which owns the
 * shape, fill, tap handling and disabled fade. The style feeds both overloads: its size sets the
 * minimum height and padding, and its composable colour functions give the fill and the content
 * colour. The content colour travels through LocalContentColor. The content overload provides it,
 * and the model overload reads it back inside its lambda, so spinner, icons and text follow the
 * style without being passed a colour. The preview shows each style once, then a loading and a
 * disabled primary button.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** Alpha of a button that takes no taps. */
private const val DisabledAlpha = 0.4f

/**
 * Draws a simple button from its model: the text between the optional icons, or a spinner while
 * loading. It takes taps only when enabled and not loading.
 */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    // Loading folds into enabled. A model with enabled = true and loading = true passes enabled =
    // false, so it gets no taps and is drawn at DisabledAlpha.
    SimpleButtonComponent(
        onClick = model.onClick,
        style = style,
        modifier = modifier,
        enabled = model.enabled && !model.loading,
        interactionSource = interactionSource,
    ) {
        // Read inside the content lambda, this is the style's content colour, provided by the
        // other overload.
        val contentColor = LocalContentColor.current
        if (model.loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = contentColor,
                strokeWidth = 2.dp,
            )
        } else {
            // A null icon adds nothing; each icon is tinted with the content colour and has no
            // content description.
            model.leadingIcon?.let {
                Image(painterResource(it), null, Modifier.size(16.dp), colorFilter = ColorFilter.tint(contentColor))
            }
            Text(text = model.text, color = contentColor, style = MNTheme.typography.labelMediumBold.style, maxLines = 1)
            model.trailingIcon?.let {
                Image(painterResource(it), null, Modifier.size(16.dp), colorFilter = ColorFilter.tint(contentColor))
            }
        }
    }
}

/**
 * A simple button around any content, in the style's colours and size; the content's default
 * colour is the style's content colour.
 */
@Composable
fun SimpleButtonComponent(
    onClick: () -> Unit,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val shape = RoundedCornerShape(MNTheme.radii.medium)
    // A caller's source is used as given; otherwise one is remembered, so the ripple state
    // survives recomposition.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // Everything inside, including a caller's own content, reads this as its default content
    // colour.
    CompositionLocalProvider(LocalContentColor provides style.contentColor()) {
        // Clip comes before background and clickable, so the fill and the ripple both keep the
        // rounded corners. Padding comes last, so the padded area also takes taps. defaultMinSize
        // lets taller content grow past the minimum height.
        Row(
            modifier = modifier
                .defaultMinSize(minHeight = style.size.minimumHeight)
                .clip(shape)
                .background(style.backgroundColor(), shape)
                .clickable(
                    interactionSource = source,
                    indication = ripple(),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .alpha(if (enabled) 1f else DisabledAlpha)
                .padding(horizontal = style.size.padding),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/** Preview: a button of each style in the given size, one of them loading and one disabled. */
@Composable
fun PreviewSimpleButtonComponent(size: SimpleButtonSize) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SimpleButtonComponent(SimpleButtonModel(text = "Primary", onClick = {}), SimplePrimaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel(text = "Secondary", onClick = {}), SimpleSecondaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel(text = "Tertiary", onClick = {}), SimpleTertiaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel(text = "Caution", onClick = {}), SimpleCautionButtonStyle(size))
        // Shows the spinner in place of its text and takes no taps, like the disabled button
        // below.
        SimpleButtonComponent(SimpleButtonModel(text = "Loading", loading = true, onClick = {}), SimplePrimaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel(text = "Disabled", enabled = false, onClick = {}), SimplePrimaryButtonStyle(size))
    }
}
