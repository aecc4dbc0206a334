package com.syrino.android.ui.views

import com.syrino.android.data.models.avatar.AvatarItem

/**
 * One avatar of a [StackedAvatarView]: the item it shows and the view that shows it.
 */
internal data class AvatarSlot(val avatar: AvatarItem, val view: AsyncShapeableImageView)
