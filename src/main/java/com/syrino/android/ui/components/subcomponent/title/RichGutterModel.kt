/*
 * Plain mutable fields for a rich gutter. alignColors runs the base handling, then sets only
 * titleColor from the style; superTitleColor stays as assigned.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.content.Context
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.empty
import com.syrino.android.features.theme.data.ThemeData

class RichGutterModel : BaseGutterModel<RichGutterModel>()
{
    var title: MNString = MNString.EMPTY
    var superTitle: MNString = MNString.EMPTY
    var superTitleColor = MNColor.textSecondaryColor
    var titleColor = MNColor.textPrimaryColor
    /**
     * A blank value makes RichGutterItem hide the avatar.
     */
    var avatarUrl: String = String.empty()

    override fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData, context: Context): RichGutterModel
    {
        super.alignColors(colorStyle, theme, context)
        when (colorStyle) {
            TitleColorStyle.DEFAULT -> {
                // DEFAULT is the only style that reacts to isEnabled, using the secondary text
                // color when disabled.
                titleColor = if (isEnabled) { MNColor.textPrimaryColor } else { MNColor.textSecondaryColor }
            }

            TitleColorStyle.THEME -> {
                // The theme styles take the theme's on-header or on-button text color, whatever
                // the enabled state.
                titleColor = theme.textOnHeaderColor
            }

            TitleColorStyle.THEME_BUTTON -> {
                titleColor = theme.textOnButtonColor
            }

            TitleColorStyle.DEFAULT_ON_IMAGE -> {
                titleColor = MNColor.textOnImageColor
            }

            TitleColorStyle.DEFAULT_DEBUG -> {
                titleColor = MNColor.textOnWarningColor
            }
        }
        return this
    }
}
