package com.syrino.android.ui.compose.components.milerix.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkLayout
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.Subtitle
import com.syrino.android.ui.compose.components.milerix.Thumbnail
import com.syrino.android.ui.compose.components.milerix.Title

/**
 * The card of a collection link: the cover and the name, with the line about it on medium and
 * large cards.
 */
@Composable
fun CollectionEmbeddedLinkComponent(
    model: CollectionEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
) {
    EmbeddedLinkLayout(
        style = style,
        modifier = modifier,
        thumbnail = { Thumbnail(this, model.thumbnailUrl) },
    ) {
        Title(this, model.title)
        if (style.sizes != EmbeddedLinkSizes.SMALL) {
            Subtitle(this, model.subtitle)
        }
    }
}

/** The card of [model] at every size, one under the other, as a preview shows it. */
@Composable
fun CollectionEmbeddedLinkComponent(model: CollectionEmbeddedLinkModel) {
    Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)) {
        EmbeddedLinkSizes.entries.forEach { CollectionEmbeddedLinkComponent(model, EmbeddedLinkStyle(it)) }
    }
}
