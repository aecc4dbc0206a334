/*
 * Lists the spacing choices between avatars in a stacked group.
 */
package com.syrino.android.data.constants

enum class StackedAvatarSpacing
{
    TIGHT,
    MEDIUM,
    LOOSE
}
