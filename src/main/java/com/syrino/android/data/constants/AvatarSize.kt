/*
 * Pairs each avatar size with an IconSize and a corner radius, and gets the pixel dimension by
 * delegating to IconSize with a View for context. Both the instance method and the deprecated
 * static one go through the IconSize entry, so an avatar's dimension always equals that of its
 * icon size.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.Dimension

/**
 * cornerRadius grows with size in steps: 2f up to SIZE_16, 4f from SIZE_20 to SIZE_32, 8f from
 * SIZE_40 to SIZE_64, 12f at SIZE_78 and SIZE_90, 16f at SIZE_96 and SIZE_128, and 24f above that.
 */
enum class AvatarSize constructor(val iconSize: IconSize, val cornerRadius: Float)
{
    SIZE_10(IconSize.SIZE_10, 2f),
    SIZE_16(IconSize.SIZE_16, 2f),
    SIZE_20(IconSize.SIZE_20, 4f),
    SIZE_24(IconSize.SIZE_24, 4f),
    SIZE_30(IconSize.SIZE_30, 4f),
    SIZE_32(IconSize.SIZE_32, 4f),
    SIZE_40(IconSize.SIZE_40, 8f),
    SIZE_56(IconSize.SIZE_56, 8f),
    SIZE_64(IconSize.SIZE_64, 8f),
    SIZE_78(IconSize.SIZE_78, 12f),
    SIZE_90(IconSize.SIZE_90, 12f),
    SIZE_96(IconSize.SIZE_96, 16f),
    SIZE_128(IconSize.SIZE_128, 16f),
    SIZE_192(IconSize.SIZE_192, 24f),
    SIZE_208(IconSize.SIZE_208, 24f);

    /**
     * Passes the View on to iconSize.getDimenFromIconSize, so the result depends on that view's
     * context resources.
     */
    @Dimension
    fun getDimenFromAvatarSize(viewContext : View): Int
    {
        return iconSize.getDimenFromIconSize(viewContext)
    }

    companion object
    {
        /**
         * Maps a custom avatar size to the AvatarSize with exactly that size,
         * or returns [defaultValue] when there is none.
         */
        fun getAvatarSizeFromCustomAvatarSize(customAvatarSize: Int, defaultValue: AvatarSize): AvatarSize
        {
            // Each declared size maps to its entry; any other value returns defaultValue.
            return when (customAvatarSize)
            {
                // Example: a custom size of 48 matches no branch, so a call with defaultValue
                // SIZE_40 returns SIZE_40.
                10 -> SIZE_10
                16 -> SIZE_16
                20 -> SIZE_20
                24 -> SIZE_24
                30 -> SIZE_30
                32 -> SIZE_32
                40 -> SIZE_40
                56 -> SIZE_56
                64 -> SIZE_64
                78 -> SIZE_78
                90 -> SIZE_90
                96 -> SIZE_96
                128 -> SIZE_128
                192 -> SIZE_192
                208 -> SIZE_208
                else -> defaultValue
            }
        }

        // Gives the same result as the instance method, but reaches it through IconSize's static
        // helper with avatarSize.iconSize.
        @Deprecated("Use the non static getDimenFromAvatarSize")
        @Dimension
        fun getDimenFromAvatarSize(viewContext : View, avatarSize: AvatarSize): Int
        {
            return IconSize.getDimenFromIconSize(viewContext, avatarSize.iconSize)
        }
    }
}
