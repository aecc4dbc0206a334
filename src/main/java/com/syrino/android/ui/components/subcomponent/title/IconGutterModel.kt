/*
 * Holds the state of an icon gutter and exposes chained setters, each returning the model itself.
 * The properties are read-only from outside, except indicatorShown. A value of 0 for iconResId or
 * backgroundResId means no resource. alignColors first runs the base handling, then maps a
 * TitleColorStyle and the theme to an icon color and a lightness flag. The flag drives the spinner
 * shade in IconGutterItem.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.features.theme.data.ThemeData

class IconGutterModel : BaseGutterModel<IconGutterModel>()
{
    /**
     * A value of 0 means no icon. isDrawerIcon compares this against the drawer drawable.
     */
    var iconResId = 0
        private set
    var iconColor: MNColor = MNColor.iconColor
        private set
    var backgroundResId = 0
        private set
    var backgroundColor: MNColor = MNColor.black_alpha0
        private set
    var isIconColorLight = true
        private set

    /**
     * This is public, so it can be true with count 0, which IconGutterItem draws as a dot.
     * setIndicatorCount and clearIndicator keep both values in step.
     */
    var indicatorShown = false
    var indicatorCount = 0
        private set
    var paddingRes: Int = R.dimen.mn_spacing_10
        private set

    val isDrawerIcon: Boolean get() = iconResId == R.drawable.ic_drawer

    fun setIconRes(@DrawableRes iconId: Int) = apply {
        iconResId = iconId
    }

    fun setIconFilter() = apply {
        iconResId = R.drawable.ic_header_filter
    }

    fun setIcon3Dot() = apply {
        iconResId = R.drawable.ic_header_three_dot
    }

    fun setIconBackArrow() = apply {
        iconResId = R.drawable.ic_header_back_arrow
    }

    fun setIconDownArrow() = apply {
        iconResId = R.drawable.ic_header_down_arrow
    }

    fun setIconSearch() = apply {
        iconResId = R.drawable.ic_sidenav_search
    }

    fun setColor(color: MNColor, isColorLight: Boolean) = apply {
        iconColor = color
        isIconColorLight = isColorLight
    }

    fun setBackgroundRes(@DrawableRes backResId: Int) = apply {
        backgroundResId = backResId
    }

    /**
     * Resetting to 0 makes hasBackground false, so the item clears its background.
     */
    fun clearBackgroundRes() = apply {
        backgroundResId = 0
    }

    fun hasIndicatorCount(): Boolean {
        return indicatorCount > 0
    }

    val hasBackground: Boolean
        get() = backgroundResId != 0

    fun setBackgroundColor(color: MNColor) = apply {
        backgroundColor = color
    }

    fun clearBackgroundColor() = apply {
        backgroundColor = MNColor.black_alpha0
    }

    fun clearIndicator() = apply {
        indicatorCount = 0
        indicatorShown = false
    }

    /**
     * For example, 5 stores 5 and shows a badge, while 0 or -2 set indicatorShown to false. A
     * negative count stays stored, but hasIndicatorCount reports false.
     */
    fun setIndicatorCount(count: Int) = apply {
        indicatorCount = count
        indicatorShown = count > 0
    }

    fun setPadding(@DimenRes paddingRes: Int) = apply {
        this.paddingRes = paddingRes
    }

    /**
     * Every branch passes its color through toDisabledColor(isEnabled). DEFAULT takes its light
     * flag from dark mode, while DEFAULT_ON_IMAGE and DEFAULT_DEBUG fix the flag to true.
     */
    override fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData, context: Context): IconGutterModel
    {
        super.alignColors(colorStyle, theme, context)
        when (colorStyle) {
            TitleColorStyle.DEFAULT -> {
                setColor(MNColor.iconColor.toDisabledColor(isEnabled), context.isDarkMode())
            }

            TitleColorStyle.THEME -> {
                // The flag is inverted: a light header yields isIconColorLight = false, so
                // IconGutterItem picks the DARK spinner.
                val isThemeLightColor = theme.isHeaderColorLight
                val colorToUse = theme.textOnHeaderColor.toDisabledColor(isEnabled)
                setColor(colorToUse, isThemeLightColor.not())
            }

            TitleColorStyle.THEME_BUTTON -> {
                val isThemeLightColor = theme.isButtonColorLight
                val colorToUse = theme.textOnButtonColor.toDisabledColor(isEnabled)
                setColor(colorToUse, isThemeLightColor.not())
            }

            TitleColorStyle.DEFAULT_ON_IMAGE -> {
                setColor(MNColor.iconOnImageColor.toDisabledColor(isEnabled), true)
            }

            TitleColorStyle.DEFAULT_DEBUG -> {
                setColor(MNColor.iconColor.toDisabledColor(isEnabled), true)
            }
        }
        return this
    }
}
