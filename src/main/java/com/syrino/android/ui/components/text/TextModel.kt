package com.syrino.android.ui.components.text

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignment
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a TextComponent shows: the text (plain or HTML), its colour, text appearance and horizontal
 * placement, and whether a text too long for its lines ends in an ellipsis.
 */
class TextModel : BaseComponentModel<TextModel>() {
    var text: MNString = MNString.EMPTY
    var color: MNColor = MNColor.textPrimaryColor
    /**
     * A text appearance style; 0 keeps the layout's own.
     */
    @StyleRes var styleResourceId: Int = 0
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.LEFT
    var isHtmlText: Boolean = false
    var useEllipsisOverflow: Boolean = false

    fun setText(text: String) {
        this.text = MNString.fromString(text)
    }
}
