package com.syrino.android.ui.popups

import com.syrino.android.app.models.colors.MNColor

/**
 * A popup menu entry that shows a line of text, in the app's text colour or one of its own.
 */
class PopupMenuText(val text: String?) : PopupMenuModel() {

    var textColor: MNColor = MNColor.textPrimaryColor
        private set

    fun withUserTextColor(color: MNColor): PopupMenuText = apply { textColor = color }
}
