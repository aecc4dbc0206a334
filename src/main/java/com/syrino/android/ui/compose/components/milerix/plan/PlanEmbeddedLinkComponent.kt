package com.syrino.android.ui.compose.components.milerix.plan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.milerix.Button
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkLayout
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.Subtitle
import com.syrino.android.ui.compose.components.milerix.Thumbnail
import com.syrino.android.ui.compose.components.milerix.Title

/**
 * The card of a plan link: compact on a small card, expanded on medium and large ones.
 */
@Composable
fun PlanEmbeddedLinkComponent(
    model: PlanEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
) {
    EmbeddedLinkLayout(
        style = style,
        modifier = modifier,
        thumbnail = { Thumbnail(this, model.thumbnailUrl) },
    ) {
        PlanEmbeddedLinkComponent(this, model)
    }
}

/** The card of [model] at every size, one under the other, as a preview shows it. */
@Composable
fun PlanEmbeddedLinkComponent(model: PlanEmbeddedLinkModel) {
    Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)) {
        EmbeddedLinkSizes.entries.forEach { PlanEmbeddedLinkComponent(model, EmbeddedLinkStyle(it)) }
    }
}

/** The text of the card for the scope's size: compact on a small card, expanded otherwise. */
@Composable
fun PlanEmbeddedLinkComponent(scope: EmbeddedLinkScope, model: PlanEmbeddedLinkModel) {
    if (scope.style.sizes == EmbeddedLinkSizes.SMALL) {
        PlanEmbeddedLinkCompact(scope, model)
    } else {
        PlanEmbeddedLinkExpanded(scope, model)
    }
}

/** The text of a small card: the title and one line under it. */
@Composable
fun PlanEmbeddedLinkCompact(scope: EmbeddedLinkScope, model: PlanEmbeddedLinkModel) {
    PlanEmbeddedLinkContent(scope, model)
}

/** The text of a medium or large card: the title, the line under it and the action. */
@Composable
fun PlanEmbeddedLinkExpanded(scope: EmbeddedLinkScope, model: PlanEmbeddedLinkModel) {
    PlanEmbeddedLinkContent(scope, model)
    model.actionText?.let { Button(scope, it) }
}

/** The plan's title and the line under it (its price), shown on every size of card. */
@Composable
fun PlanEmbeddedLinkContent(scope: EmbeddedLinkScope, model: PlanEmbeddedLinkModel) {
    Title(scope, model.title)
    Subtitle(scope, model.subtitle)
}
