/*
 * Shows a block of text that switches between a collapsed line limit and no limit on every tap,
 * and animates the change in size. The expanded flag survives recreation and goes back to
 * collapsed whenever the text changes.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTextStyle

/**
 * Text cut to [collapsedMaxLines] lines with an ellipsis; a tap shows all of it, another tap cuts
 * it again.
 */
@Composable
fun ExpandableTextComponent(
    text: String,
    style: MNTextStyle,
    collapsedMaxLines: Int,
    modifier: Modifier = Modifier,
) {
    // Keyed on text, so new text starts collapsed again, and rememberSaveable keeps the flag
    // across configuration changes.
    var expanded by rememberSaveable(text) { mutableStateOf(false) }
    // Int.MAX_VALUE lifts the limit. With collapsedMaxLines 3 and a five-line text, three lines
    // show, the last ending in an ellipsis, until the first tap shows all five.
    Text(
        text = if (style.isAllCaps) text.uppercase() else text,
        style = style.style,
        maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .animateContentSize()
            .clickable { expanded = !expanded },
    )
}
