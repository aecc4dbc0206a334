package com.syrino.android.app.component.edit

import android.text.InputType

/**
 * What an edit field takes, as the Android input type of its text field (which decides the
 * keyboard and whether the text is hidden or spans several lines).
 */
enum class EditComponentInputStyle(val style: Int) {
    NAME(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
}
