package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle

/**
 * A button in a title's gutter: its text, button style and an optional icon beside the text.
 */
class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>() {
    private var text: MNString = MNString.EMPTY
    private var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
    @DrawableRes private var iconResId: Int? = null
    private var iconColor: MNColor = MNColor.EMPTY
    private var iconAlignment: Int = 0
    @DimenRes private var iconPadding: Int = R.dimen.spacing_gap_default

    fun getText(): MNString = text

    fun setText(text: MNString): ButtonGutterModel = apply { this.text = text }

    fun getStyle(): LegacyButtonStyle = style

    fun setStyle(style: LegacyButtonStyle): ButtonGutterModel = apply { this.style = style }

    /**
     * An icon beside the text; alignment is a HorizontalAlignmentStyle value. Without a colour the
     * icon takes the style's text colour.
     */
    @JvmOverloads
    fun setIcon(
        @DrawableRes iconResId: Int,
        alignment: Int,
        iconColor: MNColor = MNColor.EMPTY,
        @DimenRes iconPadding: Int = R.dimen.spacing_gap_default,
    ): ButtonGutterModel = apply {
        this.iconResId = iconResId
        this.iconAlignment = alignment
        this.iconColor = iconColor
        this.iconPadding = iconPadding
    }

    fun hasIconRes(): Boolean = iconResId != null

    @DrawableRes
    fun getIconResId(): Int = iconResId ?: 0

    fun getHasIconColor(): Boolean = iconColor.isNotEmpty

    fun getIconColor(): MNColor = iconColor

    fun getIconAlignment(): Int = iconAlignment

    @DimenRes
    fun getIconPadding(): Int = iconPadding
}
