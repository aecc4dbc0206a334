package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import com.syrino.android.app.theme.MNTheme

/**
 * The fills of a button row: at rest and while pressed.
 */
@Immutable
class ButtonRowStyle(
    val backgroundColor: @Composable () -> Color,
    val pressedBackgroundColor: @Composable () -> Color,
) {
    companion object {
        /** A row on the surface: the plain fill, the selected fill while pressed. */
        val Default = ButtonRowStyle(
            backgroundColor = { MNTheme.colors.fill },
            pressedBackgroundColor = { MNTheme.colors.fillSelected },
        )

        /** A row on the header: the header's fill in both states. */
        val OnHeader = ButtonRowStyle(
            backgroundColor = { MNTheme.colors.fillHeaderTheme },
            pressedBackgroundColor = { MNTheme.colors.fillHeaderTheme },
        )
    }
}

/**
 * A clickable row of content in the style's fill, which changes while pressed. It takes taps only
 * when enabled; [semantics] adds to its semantics (such as a test tag).
 */
@Composable
fun ButtonRowComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(MNTheme.radii.medium),
    enabled: Boolean = true,
    style: ButtonRowStyle = ButtonRowStyle.Default,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    semantics: SemanticsPropertyReceiver.() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val fill = if (pressed) style.pressedBackgroundColor() else style.backgroundColor()
    Row(
        modifier = modifier
            .clip(shape)
            .background(fill, shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics(properties = semantics)
            .padding(horizontal = MNTheme.spaces.spacing150, vertical = MNTheme.spaces.spacing100),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        content = content,
    )
}
