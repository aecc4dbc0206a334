package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Three images drawn as one avatar: one at the top centre and two below it.
 */
@Immutable
data class TriAvatarModel(
    val firstImage: ImageModel,
    val secondImage: ImageModel,
    val thirdImage: ImageModel,
) : AvatarModel
