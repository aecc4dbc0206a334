package com.syrino.android.ui.compose.components.milerix

import androidx.compose.runtime.Immutable
import com.syrino.android.data.constants.EmbeddedLinkSizes

/**
 * How an embedded link card is drawn: small (a row with a square thumbnail and a short text),
 * medium or large (the thumbnail across the top, then the full text).
 */
@Immutable
data class EmbeddedLinkStyle(
    val sizes: EmbeddedLinkSizes,
)
