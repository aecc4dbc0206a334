/*
 * Supplies one fixed look for hashtag list rows: every method returns a constant colour, style or
 * badge and ignores the theme data it is given, so changing the theme has no effect on these rows.
 */
package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.view.BadgeModel

class DefaultHashtagListItemStyle : HashtagListItemComponentStyle
{
    override fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor = MNColor.fillSecondaryColor

    override fun computeHashtagIconColor(themeData: ThemeData): MNColor = MNColor.iconMutedColor

    override fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor = MNColor.fillColor

    override fun computeHashtagTextColor(themeData: ThemeData): MNColor = MNColor.textPrimaryColor

    // Returns a text appearance style resource id, not a colour.
    @StyleRes
    override fun computeHashtagTextStyle(themeData: ThemeData): Int = R.style.Subtitle

    // The badge reuses the icon's background fill, so it reads as part of the row.
    override fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel = BadgeModel.createSimpleBadge(
        text = MNString.fromStringRes(R.string.trending),
        badgeColor = MNColor.fillSecondaryColor,
        textColor = MNColor.textSecondaryColor,
        size = BadgeSize.SMALL
    )

}
