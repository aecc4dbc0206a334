/*
 * Wraps an in-memory bitmap as a stacked avatar entry with a border style; it counts as valid only
 * while BitmapUtil.isSafeToUse accepts that bitmap.
 */
package com.syrino.android.data.models.avatar

import android.graphics.Bitmap
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.extensions.BitmapUtil

@Deprecated("This class is deprecated, prefer using the AvatarUrlItem or AvatarDrawableResItem classes instead, unless absolutely necessary.")
class AvatarBitmapItem(
        val avatarBitmap: Bitmap,
        override val borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
): AvatarItem
{
    override fun isValid(): Boolean = BitmapUtil.isSafeToUse(avatarBitmap)
}
