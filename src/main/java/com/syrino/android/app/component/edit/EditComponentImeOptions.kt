package com.syrino.android.app.component.edit

import android.view.inputmethod.EditorInfo

/**
 * The action key an edit field's keyboard shows, as its editor action id.
 */
enum class EditComponentImeOptions(val value: Int) {
    ACTION_NEXT(EditorInfo.IME_ACTION_NEXT),
    ACTION_DONE(EditorInfo.IME_ACTION_DONE),
}
