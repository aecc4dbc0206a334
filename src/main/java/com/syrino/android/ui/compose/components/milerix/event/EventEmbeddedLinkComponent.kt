package com.syrino.android.ui.compose.components.milerix.event

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.milerix.Button
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkLayout
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.Subtitle
import com.syrino.android.ui.compose.components.milerix.Thumbnail
import com.syrino.android.ui.compose.components.milerix.Title

/**
 * The card of a event link: compact on a small card, expanded on medium and large ones.
 */
@Composable
fun EventEmbeddedLinkComponent(
    model: EventEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
) {
    EmbeddedLinkLayout(
        style = style,
        modifier = modifier,
        thumbnail = { Thumbnail(this, model.thumbnailUrl) },
    ) {
        if (style.sizes == EmbeddedLinkSizes.SMALL) {
            EventEmbeddedLinkCompact(this, model)
        } else {
            EventEmbeddedLinkExpanded(this, model)
        }
    }
}

/** The text of a small card: the title and one line under it. */
@Composable
fun EventEmbeddedLinkCompact(scope: EmbeddedLinkScope, model: EventEmbeddedLinkModel) {
    Title(scope, model.title)
    Subtitle(scope, model.subtitle)
}

/** The text of a medium or large card: the title, the line under it. */
@Composable
fun EventEmbeddedLinkExpanded(scope: EmbeddedLinkScope, model: EventEmbeddedLinkModel) {
    Title(scope, model.title)
    Subtitle(scope, model.subtitle)
}
