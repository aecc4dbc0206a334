package com.syrino.android.ui.compose.components.milerix.external

import androidx.compose.runtime.Immutable

/**
 * A link to a web page: the page's title, its description, and its preview image.
 */
@Immutable
data class ExternalEmbeddedLinkModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
)
