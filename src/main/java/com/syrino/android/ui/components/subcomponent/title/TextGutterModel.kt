package com.syrino.android.ui.components.subcomponent.title

import android.content.Context
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.theme.data.ThemeData

/**
 * A text in a title's gutter, the title itself or a text button, with an optional icon beside it.
 */
class TextGutterModel : BaseGutterModel<TextGutterModel>() {
    private var textValue: MNString = MNString.EMPTY

    val text: MNString
        get() = textValue

    @DrawableRes var iconImage: Int? = null

    var textColor: MNColor = MNColor.textPrimaryColor
        private set

    fun setText(text: MNString): TextGutterModel = apply { textValue = text }

    /**
     * Takes the text colour that goes with the title's colour style; a disabled text is dimmed.
     */
    override fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData, context: Context): TextGutterModel {
        super.alignColors(colorStyle, theme, context)
        textColor = when (colorStyle) {
            TitleColorStyle.DEFAULT, TitleColorStyle.DEFAULT_DEBUG ->
                if (isEnabled) MNColor.textPrimaryColor else MNColor.textSecondaryColor
            TitleColorStyle.THEME -> theme.textOnHeaderColor
            TitleColorStyle.THEME_BUTTON -> theme.textOnButtonColor
            TitleColorStyle.DEFAULT_ON_IMAGE -> MNColor.textOnImageColor
        }
        return this
    }
}
