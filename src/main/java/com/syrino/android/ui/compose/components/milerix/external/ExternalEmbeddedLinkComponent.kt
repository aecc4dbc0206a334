package com.syrino.android.ui.compose.components.milerix.external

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
 * The card of a external link: compact on a small card, expanded on medium and large ones.
 */
@Composable
fun ExternalEmbeddedLinkComponent(
    model: ExternalEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
) {
    EmbeddedLinkLayout(
        style = style,
        modifier = modifier,
        thumbnail = { Thumbnail(this, model.thumbnailUrl) },
    ) {
        if (style.sizes == EmbeddedLinkSizes.SMALL) {
            ExternalEmbeddedLinkCompact(this, model)
        } else {
            ExternalEmbeddedLinkExpanded(this, model)
        }
    }
}

/** The text of a small card: the title and one line under it. */
@Composable
fun ExternalEmbeddedLinkCompact(scope: EmbeddedLinkScope, model: ExternalEmbeddedLinkModel) {
    Title(scope, model.title)
    Subtitle(scope, model.subtitle)
}

/** The text of a medium or large card: the title, the line under it. */
@Composable
fun ExternalEmbeddedLinkExpanded(scope: EmbeddedLinkScope, model: ExternalEmbeddedLinkModel) {
    Title(scope, model.title)
    Subtitle(scope, model.subtitle)
}
