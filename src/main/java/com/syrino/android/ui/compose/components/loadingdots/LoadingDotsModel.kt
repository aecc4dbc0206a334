package com.syrino.android.ui.compose.components.loadingdots

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Three dots that rise one after the other while something loads: their colour (none: the theme's
 * icon colour) and diameter.
 */
@Immutable
data class LoadingDotsModel(
    val color: Color? = null,
    val dotSize: Dp = 8.dp,
) {
    /** The default dots, for Java callers (the primary constructor takes an inline Dp). */
    constructor() : this(null)
}
