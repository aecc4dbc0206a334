/*
 * Picks the renderer for an avatar model by its concrete type and hands it the style and modifier
 * unchanged.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarComponent
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarComponent
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarModel

/**
 * Draws any avatar model in the given style: one, two or three images.
 */
@Composable
fun AvatarComponent(
    model: AvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
) {
    // AvatarModel is a plain interface, not sealed, so this when is a statement with no else
    // branch: a model of any other type draws nothing.
    when (model) {
        is SingleAvatarModel -> SingleAvatarComponent(model, style, modifier)
        is BiAvatarModel -> BiAvatarComponent(model, style, modifier)
        is TriAvatarModel -> TriAvatarComponent(model, style, modifier)
    }
}
