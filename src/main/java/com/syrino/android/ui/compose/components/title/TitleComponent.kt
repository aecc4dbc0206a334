/*
 * Draws a title bar as a Surface whose background, content and divider colors are picked from the
 * model's color style. Inside, a column stacks a vertically centered row of start, center and end
 * slots, then the free content, then an optional divider. A test-only preview builds one such
 * title with a left-arrow icon in the start slot.
 */
package com.syrino.android.ui.compose.components.title

import androidx.annotation.DrawableRes
import androidx.annotation.RestrictTo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun TitleComponent(
    model: TitleModel,
    modifier: Modifier = Modifier,
    startContent: @Composable RowScope.() -> Unit = {},
    centerContent: @Composable RowScope.() -> Unit = {},
    endContent: @Composable RowScope.() -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit = {}
) {
    // The list destructures in the order background, content, divider. The when is used as a
    // value, so it must cover every ColorStyle.
    val (backgroundColor, contentColor, dividerColor) = when(model.colorStyle) {
        ColorStyle.DEFAULT -> {
            listOf(MNTheme.colors.surface, MNTheme.colors.textPrimary, MNTheme.colors.border)
        }
        ColorStyle.TRANSPARENT -> {
            // Takes the content color from the surrounding LocalContentColor, so the text and
            // icons match the parent. Background and divider both use blackAlpha0.
            listOf(StaticColors.blackAlpha0, LocalContentColor.current, StaticColors.blackAlpha0)
        }
    }

    Surface(
        modifier = modifier
            .semantics { },
        color = backgroundColor,
        contentColor = contentColor
    ) {
        Column {
            // contentPadding applies only to this row, not to content or the divider below it.
            Row(
                modifier = Modifier.padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Slots are placed in call order with no weights or spacing, so each slot sizes
                // and spaces itself.
                startContent()
                centerContent()
                endContent()
            }
            content()
            // The divider sits below content.
            if (model.hasDivider) {
                Divider(color = dividerColor)
            }
        }
    }
}

@RestrictTo(RestrictTo.Scope.TESTS)
@Composable
fun TitleWithBackArrowForPreview(
    hasDivider: Boolean = false,
    style: ColorStyle = ColorStyle.DEFAULT
) {
    TitleComponent(
        model = TitleModel(hasDivider, style),
        startContent = { IconForPreview(R.drawable.ic_keyboard_arrow_left_bold_28) })
}

@Composable
internal fun IconForPreview(@DrawableRes iconRes: Int) {
    val model = IconModel(
        resId = iconRes,
        contentDescription = MNString.EMPTY
    )

    IconComponent(model = model, modifier = Modifier.padding(8.dp))
}
