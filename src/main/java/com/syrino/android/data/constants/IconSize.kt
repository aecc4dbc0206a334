/*
 * Pairs each icon size constant with one dimen resource id and picks a constant from a badge size,
 * a plain number or a spinner number. The companion lookups only choose a constant and never read
 * resources. Turning a constant into a dimension Int is a separate step through
 * getDimenFromIconSize, the only step that needs a View.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen

enum class IconSize(
    @DimenRes val sizeDimenRes: Int
) {
    /**
     * Constant names match the numbers that getIconSizeFromCustomIconSize accepts, e.g. 30 gives
     * SIZE_30, but the drawn size comes only from the resource.
     */
    SIZE_4(R.dimen.mn_size_4),
    SIZE_8(R.dimen.mn_size_8),
    SIZE_10(R.dimen.mn_size_10),
    SIZE_12(R.dimen.mn_size_12),
    SIZE_16(R.dimen.mn_size_16),
    SIZE_20(R.dimen.mn_size_20),
    SIZE_24(R.dimen.mn_size_24),
    SIZE_30(R.dimen.mn_size_30),
    SIZE_32(R.dimen.mn_size_32),
    SIZE_40(R.dimen.mn_size_40),
    SIZE_48(R.dimen.mn_size_48),
    SIZE_56(R.dimen.mn_size_56),
    SIZE_64(R.dimen.mn_size_64),
    SIZE_78(R.dimen.mn_size_78),
    SIZE_90(R.dimen.mn_size_90),
    SIZE_96(R.dimen.mn_size_96),
    SIZE_128(R.dimen.mn_size_128),
    SIZE_192(R.dimen.mn_size_192),
    SIZE_208(R.dimen.mn_size_208);

    /**
     * Same value as the companion's deprecated overload called with this constant.
     */
    @Dimension
    fun getDimenFromIconSize(
        viewContext: View
    ): Int = viewContext.resolveDimen(sizeDimenRes)

    companion object {
        // With @JvmOverloads, Java callers may leave out removePadding, which then defaults to
        // false.
        @JvmOverloads
        fun getIconSizeForIconOnlyBadge(
            badgeSize: BadgeSize,
            removePadding: Boolean = false
        ): IconSize {
            val iconSize: IconSize
            // Removing padding moves the icon up one size, e.g. SMALL gives SIZE_16 normally and
            // SIZE_24 with removePadding true. MICRO gives SIZE_16 either way. With no else
            // branch, a new BadgeSize constant will not compile until it is added here.
            iconSize = when (badgeSize) {
                BadgeSize.MICRO -> SIZE_16
                BadgeSize.TINY -> if (removePadding) SIZE_16 else SIZE_10
                BadgeSize.SMALL -> if (removePadding) SIZE_24 else SIZE_16
                BadgeSize.MEDIUM -> if (removePadding) SIZE_32 else SIZE_24
                BadgeSize.LARGE -> if (removePadding) SIZE_40 else SIZE_32
            }
            return iconSize
        }

        @Deprecated("Use the non static getDimenFromIconSize")
        @Dimension
        fun getDimenFromIconSize(
            viewContext: View,
            iconSize: IconSize
        ): Int = viewContext.resolveDimen(iconSize.sizeDimenRes)

        // Matches exact values only; any other number returns defaultValue.
        fun getIconSizeFromCustomIconSize(
            customIconSize: Int,
            defaultValue: IconSize
        ): IconSize = when (customIconSize) {
            4 -> SIZE_4
            8 -> SIZE_8
            10 -> SIZE_10
            12 -> SIZE_12
            16 -> SIZE_16
            20 -> SIZE_20
            24 -> SIZE_24
            30 -> SIZE_30
            32 -> SIZE_32
            40 -> SIZE_40
            48 -> SIZE_48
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

        // Accepts only six numbers, 10 to 48. For example, 20 is valid for custom icon sizes but
        // here returns defaultValue.
        fun getIconSizeFromSpinnerSize(
            spinnerSize: Int,
            defaultValue: IconSize
        ): IconSize {
            return when (spinnerSize) {
                10 -> SIZE_10
                16 -> SIZE_16
                24 -> SIZE_24
                32 -> SIZE_32
                40 -> SIZE_40
                48 -> SIZE_48
                else -> defaultValue
            }
        }
    }
}
