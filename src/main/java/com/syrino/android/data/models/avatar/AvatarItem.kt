/*
 * Common contract for stacked avatar entries: a border style plus a validity check.
 */
package com.syrino.android.data.models.avatar

import com.syrino.android.data.constants.StackedAvatarBorderStyle

interface AvatarItem
{
    val borderStyle: StackedAvatarBorderStyle

    fun isValid(): Boolean
}
