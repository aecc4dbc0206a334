/*
 * Describes a stacked avatar drawn from a drawable resource, with an optional tint and a border
 * style. Validity is fixed at construction: any ID other than Resources.ID_NULL is valid, and
 * hasTintColor is true only for a non-empty color.
 */
package com.syrino.android.data.models.avatar

import android.content.res.Resources
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.StackedAvatarBorderStyle

class AvatarDrawableResItem(
        @DrawableRes
        val avatarDrawableRes: Int,
        val tintColor: MNColor = MNColor.EMPTY,
        override val borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
): AvatarItem
{
    private val valid: Boolean = avatarDrawableRes != Resources.ID_NULL

    val hasTintColor: Boolean
        get() = tintColor.isNotEmpty

    override fun isValid(): Boolean = valid
}
