package com.syrino.android.features.badges.extensions

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/** The segment's badge image as an avatar. */
fun Segment.toAvatarModel(): AvatarModel = SingleAvatarModel(ImageModel.simpleAvatarImageModel(avatarURL))
