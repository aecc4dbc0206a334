package com.syrino.android.features.indicators.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.chip.ChipStyle

/**
 * The pill shown over a feed that has newer activity than the member sees; tapping it runs
 * [onClick] (the feed scrolls up and reloads).
 */
@Composable
fun MoreActivityPill(onClick: () -> Unit, modifier: Modifier = Modifier) {
    ChipComponent(
        model = ChipModel(
            size = ChipSize.Small,
            style = ChipStyle.Button,
            title = MNString.fromStringRes(R.string.more_activity),
        ),
        modifier = modifier,
        onClick = onClick,
    )
}
