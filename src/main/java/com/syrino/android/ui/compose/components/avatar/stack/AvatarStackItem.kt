package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * One avatar of a stack: a stable id (the list key), its image, and whether it is shown; an item
 * that is not shown animates out before it leaves the stack. isBlankAnimation marks an item put in
 * place without an enter animation of its own.
 */
@Immutable
data class AvatarStackItem(
    val id: Int,
    val model: ImageModel,
    val isSelected: Boolean = true,
    val isBlankAnimation: Boolean = false,
)
