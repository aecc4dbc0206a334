/*
 * Stacked avatar entry loaded from a URL; any URL that is not blank counts as valid.
 */
package com.syrino.android.data.models.avatar

import com.syrino.android.data.constants.StackedAvatarBorderStyle

class AvatarUrlItem(
        val avatarUrl: String,
        override val borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
): AvatarItem
{
    override fun isValid(): Boolean = avatarUrl.isNotBlank()
}
