/*
 * Declares one hook per visual part of a hashtag list row, each computed from ThemeData, so a
 * row's colours, text style and trending badge can be swapped by providing another implementation.
 */
package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.BadgeModel

interface HashtagListItemComponentStyle
{
    fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor

    fun computeHashtagIconColor(themeData: ThemeData): MNColor

    fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor

    fun computeHashtagTextColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeHashtagTextStyle(themeData: ThemeData): Int

    fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel
}
