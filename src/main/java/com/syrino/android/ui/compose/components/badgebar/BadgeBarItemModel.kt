package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * One badge of a badge bar: the badge's id (a tap opens its details), its image and its name.
 */
@Immutable
data class BadgeBarItemModel(
    val badgeId: String,
    val image: ImageModel,
    val title: MNString,
)
