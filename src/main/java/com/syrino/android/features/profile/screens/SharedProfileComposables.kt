package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A profile section: its heading, then [content] below it after [spacing].
 */
@JvmName("HeaderText_942rkJo")
@Composable
fun HeaderText(
    headerText: MNString,
    modifier: Modifier = Modifier,
    spacing: Dp = MNTheme.spaces.spacing100,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier) {
        TextComponent(
            TextModel(headerText, textColor = MNTheme.colors.textPrimary),
            MNTheme.typography.heading4
        )
        Spacer(Modifier.height(spacing))
        content()
    }
}

/**
 * Body text of a profile section; when [isExpandable] long text is cut to a few lines until it is
 * tapped.
 */
@Composable
fun BodyText(
    text: MNString,
    isExpandable: Boolean = false,
    modifier: Modifier = Modifier,
    style: MNTextStyle? = null
) {
    val textStyle = style ?: MNTheme.typography.body
    if (isExpandable) {
        ExpandableTextComponent(text.get(), textStyle.copyWithColor(MNTheme.colors.textSecondary), 6, modifier)
    } else {
        TextComponent(TextModel(text, textColor = MNTheme.colors.textSecondary), textStyle, modifier)
    }
}

/**
 * A titled group of items laid out in a wrapping row, with an optional subtitle under the title
 * and [trailingContent] after the items.
 */
@Composable
fun <T> FlowRowWithTitle(
    title: MNString,
    subtitle: MNString?,
    items: Collection<T>,
    itemContent: @Composable (T) -> Unit,
    trailingContent: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        TextComponent(TextModel(title, textColor = MNTheme.colors.textPrimary), MNTheme.typography.heading4)
        FlowRowWithTitleContent(subtitle, items, {}, itemContent)()
        trailingContent?.invoke()
    }
}
