package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Two images drawn as one avatar: the back one at the top start, the front one at the bottom end.
 */
@Immutable
data class BiAvatarModel(
    val firstImage: ImageModel,
    val secondImage: ImageModel,
) : AvatarModel
