/*
 * Lists how avatars in a stacked group may be arranged.
 */
package com.syrino.android.data.constants

enum class StackedAvatarLayout
{
    HORIZONTAL,
    VERTICAL,
    CIRCULAR
}
