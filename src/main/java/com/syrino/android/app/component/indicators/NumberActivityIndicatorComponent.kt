/*
 * Draws the value as one line of centred, bold small text on a caution-coloured fill with fully
 * rounded ends: a single digit reads as a circle, longer values stretch into a pill.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * A count of new activity, such as unread items: the number in a small pill of the caution colour.
 */
@Composable
fun NumberActivityIndicator(
    indicatorValue: MNString,
    modifier: Modifier = Modifier,
) {
    // The 18 dp minimum size keeps short values at least circle-sized. Padding is applied after
    // the background, so it widens the coloured fill around the text instead of adding space
    // outside it.
    Text(
        text = indicatorValue.get(),
        modifier = modifier
            .defaultMinSize(minWidth = 18.dp, minHeight = 18.dp)
            .background(MNTheme.colors.fillCaution, RoundedCornerShape(percent = 50))
            .padding(horizontal = MNTheme.spaces.spacing050),
        color = MNTheme.colors.textOnCaution,
        style = MNTheme.typography.labelSmallBold.style,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
