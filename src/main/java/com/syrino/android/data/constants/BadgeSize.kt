package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.syrino.android.R

/**
 * The sizes of a badge: its height, side padding, icon and text, and the shape behind it. The
 * order matches the bv_size XML enum, which indexes the entries by ordinal.
 */
enum class BadgeSize(
    @DimenRes val heightResId: Int,
    @DimenRes val horizontalPaddingResId: Int,
    val iconSize: IconSize,
    @StyleRes val textStyleResId: Int,
    @DimenRes val rightBorderRadiusResId: Int,
    @DrawableRes private val filledBackgroundResId: Int,
    @DrawableRes private val borderBackgroundResId: Int
)
{
    MICRO(R.dimen.mn_size_16, R.dimen.mn_size_4, IconSize.SIZE_10, R.style.BadgeText_Micro, R.dimen.mn_size_4,
        R.drawable.bg_badge_micro, R.drawable.bg_badge_micro_border),
    TINY(R.dimen.mn_size_20, R.dimen.mn_size_4, IconSize.SIZE_12, R.style.BadgeText_Tiny, R.dimen.mn_size_4,
        R.drawable.bg_badge_tiny, R.drawable.bg_badge_tiny_border),
    SMALL(R.dimen.mn_size_24, R.dimen.mn_size_8, IconSize.SIZE_16, R.style.BadgeText_Small, R.dimen.mn_size_8,
        R.drawable.bg_badge_small, R.drawable.bg_badge_small_border),
    MEDIUM(R.dimen.mn_size_32, R.dimen.mn_size_10, IconSize.SIZE_20, R.style.BadgeText_Medium, R.dimen.mn_size_8,
        R.drawable.bg_badge_medium, R.drawable.bg_badge_medium_border),
    LARGE(R.dimen.mn_size_40, R.dimen.mn_size_12, IconSize.SIZE_24, R.style.BadgeText_Large, R.dimen.mn_size_12,
        R.drawable.bg_badge_large, R.drawable.bg_badge_large_border);

    /** The next larger size; the largest size stays as it is. */
    val nextSizeUp: BadgeSize
        get() = entries.getOrElse(ordinal + 1) { this }

    /** The stroke of the bar a badge can show on its right edge. */
    @DimenRes
    val rightBorderStrokeWidth: Int = R.dimen.border_width_thin

    /** The bar's shape: the outlined badge shape of this size. */
    @DrawableRes
    val rightBorderDrawableRes: Int = borderBackgroundResId

    /** The bar's width when it shows no text: as wide as the badge is high. */
    @DimenRes
    val rightBorderWidthResId: Int = heightResId

    @DrawableRes
    fun getBackgroundDrawableResId(style: BadgeStyle): Int = when (style)
    {
        BadgeStyle.FILLED -> filledBackgroundResId
        BadgeStyle.BORDER -> borderBackgroundResId
    }
}
