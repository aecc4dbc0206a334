package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.Dimension

/**
 * The sizes of a stack of avatars: the size of one avatar shown alone, and the smaller size each
 * avatar takes when several share the circular layout.
 */
enum class StackedAvatarSize(internal val singleAvatarSize: AvatarSize, private val multiAvatarSize: AvatarSize)
{
    EXTRA_TINY(AvatarSize.SIZE_16, AvatarSize.SIZE_10),
    TINY(AvatarSize.SIZE_20, AvatarSize.SIZE_10),
    EXTRA_SMALL(AvatarSize.SIZE_24, AvatarSize.SIZE_16),
    NAVIGATION_PROFILE(AvatarSize.SIZE_30, AvatarSize.SIZE_16),
    SMALL(AvatarSize.SIZE_32, AvatarSize.SIZE_20),
    MEDIUM(AvatarSize.SIZE_40, AvatarSize.SIZE_24),
    LARGE(AvatarSize.SIZE_56, AvatarSize.SIZE_32),
    HUGE(AvatarSize.SIZE_96, AvatarSize.SIZE_56);

    fun getSingleAvatarSize(): AvatarSize = singleAvatarSize

    fun getMultiAvatarSize(): AvatarSize = multiAvatarSize

    @Dimension
    fun getSingleAvatarDimension(viewContext: View): Int = singleAvatarSize.getDimenFromAvatarSize(viewContext)

    @Dimension
    fun getMultiAvatarDimension(viewContext: View): Int = multiAvatarSize.getDimenFromAvatarSize(viewContext)
}
